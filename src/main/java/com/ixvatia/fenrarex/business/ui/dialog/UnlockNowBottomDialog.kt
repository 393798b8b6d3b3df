/*
 * Shows a white bottom sheet with an unlock button that opens the recharge page and a cancel
 * button, and only the cancel path runs the callbacks passed in by the caller. Each button records
 * its choice in result and then calls dismiss; the dismiss override reads result after the popup's
 * own dismissal to decide whether to run the callback.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R as BaseR
import com.lxj.xpopup.XPopup
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.utils.RouterPaths
import launcher.CoinVaultEvents.ReactNativeComponent
import timber.log.Timber

@SuppressLint("ViewConstructor")
class UnlockNowBottomDialog(context: Context, val callbacks: () -> Unit) :
    BottomPopView(context) {

    override fun getBackgroundColor(): Int {
        return R.color.white
    }

    override fun getImplLayoutId(): Int {
        return R.layout.unlock_now_bottom_dialog
    }

    /**
     * 0 means no button was chosen, 1 unlock, 2 cancel; only 2 triggers callbacks.
     */
    private var result: Int = 0

    override fun onCreate() {
        super.onCreate()
        dialog?.window?.setNavigationBarColor(Color.WHITE)

        // Assigning replaces all system UI flags on the decor view with the light navigation bar
        // flag, so the bar's icons draw dark on the white bar set just above.
        dialog?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        // Reset so each created sheet starts with no choice.
        result = 0
        val unlockTextView: View = findViewById(R.id.unlock_now_tv)
        // 设置点击事件
        unlockTextView.setOnClickListener {
            // 忽略600毫秒内的重复点击
            val lastClickTime = unlockTextView.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                unlockTextView.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // Opens the recharge page in a new task, then records 1 so the callback below is
                // skipped.
                RouterPaths.navigateToReactNativePage(
                    ReactNativeComponent.CoinVault_Recharge,
                    newTask = true
                )
                result = 1
                dismiss()
            }
        }

        val premiumCancel: View = findViewById(R.id.premiumCancel)
        // 设置点击事件
        premiumCancel.setOnClickListener {
            // 忽略600毫秒内的重复点击
            val lastClickTime = premiumCancel.getTag(BaseR.id.id_tag_click)
            // Same 600 ms guard as the unlock button, kept in this view's own tag.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                premiumCancel.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                result = 2
                dismiss()
            }
        }

    }


    override fun dismiss() {
        super.dismiss()
        Timber.v("弹窗dismiss $result")
        // Dismissal by any other route leaves result at 0, so callbacks runs only after the cancel
        // button; result is not reset here, so each dismiss call made after cancel runs callbacks.
        if (result == 2){
            callbacks.invoke()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.v("弹窗销毁")
    }

    companion object {
        /**
         * 创建并显示UnlockNowBottomDialog。
         *
         * @param context 上下文对象，用于创建Dialog和设置其属性。
         */
        fun show(context: Context, callbacks: () -> Unit) {
            // Dims the background behind the sheet, keeps the keyboard closed and destroys the
            // popup on dismiss.
            XPopup.Builder(context)
                .autoOpenSoftInput(false)
                .hasShadowBg(true)
                .isDestroyOnDismiss(true)
                .navigationBarColor(context.resources.getColor(R.color.white))
                .asCustom(UnlockNowBottomDialog(context, callbacks))
                .show()
        }
    }

}
