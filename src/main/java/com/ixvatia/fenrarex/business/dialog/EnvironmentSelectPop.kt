package com.ixvatia.fenrarex.business.dialog

import ai.c_2
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.base.mvvm.BaseActivity
import com.ixvatia.fenrarex.R
import app.ui.ext.f_2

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
            // Calls within 500 ms of the last recorded show return null and no popup, so callers
            // must handle null.
            if (now - lastShowTime < 500) {
                return null
            }
            return xh.a_2.b_2(ct)
                .F(v)
                .X(true)
                .h0(true)
                .q0(f_2.b(8))
                .i0(true)
                .T(false)
                .a0(true)
                .r0(c_2.RealNoAnimation)
                .r(EnvironmentSelectPop(ct, selectedBotId, listener))
                .L()
        }
    }

    override fun E() {
        super.E()
    }

    override fun F() {
        super.F()
        // The time is recorded here, not in show. lastShowTime lives in the companion, so one
        // window covers every instance.
        lastShowTime = System.currentTimeMillis()
    }

    override fun R() {

    }


    /**
     * Reports unhandled when the context is not a BaseActivity. Otherwise it calls o(), finishes
     * the activity and reports handled.
     */
    override fun D(): Boolean {
        return (context as? BaseActivity)?.let {
            o()
            it.finish()
            true
        } ?: false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returns false, so the touch is never consumed here.
        o()
        return false
    }

    override fun p() {
        o()
    }

    interface OnEnvironmentSelectedListener {
        fun onSelected(environment: String)
    }
}
