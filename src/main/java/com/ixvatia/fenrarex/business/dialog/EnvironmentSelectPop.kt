/*
 * Shows a dark popup attached under an anchor view, built through XPopup with the pop_env_select
 * layout, for picking an environment. The companion show method drops any call made within 500 ms
 * of the last time an instance appeared. onShow records that time in the companion, so the guard
 * is shared by all instances. Any touch on the popup, soft-input dismissal or back press closes
 * it, and back also finishes a hosting BaseActivity.
 */
package com.ixvatia.fenrarex.business.dialog

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.base.mvvm.BaseActivity
import com.ixvatia.fenrarex.R
import com.lxj.xpopup.enums.PopupAnimation

class EnvironmentSelectPop(
    context: Context,
    private val selected: String,
    private val listener: OnEnvironmentSelectedListener?
) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_env_select

    companion object {
        // 连续点击防抖
        private var lastShowTime = 0L

        /**
         * 便捷调用方法
         */
        fun show(
            ct: Context,
            v: View,
            selectedBotId: String,
            listener: OnEnvironmentSelectedListener?
        ): BasePopupView? {
            val now = System.currentTimeMillis()
            // A blocked call returns null instead of a popup, so callers must handle null; e.g.
            // last shown at 10,000 ms and called at 10,300 ms gives 300 < 500, so nothing opens.
            if (now - lastShowTime < 500) {
                return null
            }
            // Each accepted call builds a new instance, and isDestroyOnDismiss(true) lets it be
            // released once dismissed.
            return XPopup.Builder(ct)
                .atView(v)
                .isDarkTheme(true)
                .isTouchThrough(true)
                .offsetY(SizeUtils.dp2px(8f))
                .isViewMode(true)
                .hasStatusBar(false)
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(EnvironmentSelectPop(ct, selectedBotId, listener))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onShow() {
        super.onShow()
        lastShowTime = System.currentTimeMillis()
    }

    override fun applyDarkTheme() {

    }


    /**
     * Reports unhandled when the context is not a BaseActivity. Otherwise it calls dismiss(),
     * finishes the activity and reports handled.
     */
    override fun onBackPressed(): Boolean {
        return (context as? BaseActivity)?.let {
            dismiss()
            it.finish()
            true
        } ?: false
    }

    /**
     * Returning false leaves the event unconsumed after starting the dismiss.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dismiss()
        return false
    }

    override fun dismissOrHideSoftInput() {
        dismiss()
    }

    interface OnEnvironmentSelectedListener {
        fun onSelected(environment: String)
    }
}
