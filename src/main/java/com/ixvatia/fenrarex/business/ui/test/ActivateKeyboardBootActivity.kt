/*
 * Hosts the keyboard activation step, with the app's locale applied to its base context. Taps on
 * the root view and on the video button are each debounced through a click-time tag. A root tap
 * only hides the soft keyboard from the test field, while the button also hides it, opens the main
 * route and closes this screen.
 */
package com.ixvatia.fenrarex.business.ui.test

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.KeyboardUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.BootActiveKeyboardActivityBinding
import com.ixvatia.fenrarex.utils.LanguageUtils
import dagger.hilt.android.AndroidEntryPoint
import router.Router2

/** @noinspection SpellCheckingInspection */
@Router(path = "/fenrarex/activeKeyboardBoot")
@AndroidEntryPoint
class ActivateKeyboardBootActivity : Hilt_ActivateKeyboardBootActivity<BootActiveKeyboardActivityBinding>() {

    /** 获取状态栏颜色资源 */
    override fun getStatusBarColorRes(): Int = R.color.color_E0EBF9

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.updateBaseContextLocale(newBase))
    }

    /** 在此处执行页面相关的初始化 */
    override fun initView() {
        val root = requireBinding().root
        // 600 毫秒内的重复点击不处理
        root.setOnClickListener {
            val tag = root.getTag(BaseR.id.id_tag_click)
            // The tag holds the last accepted tap time in milliseconds; with a stored 10,000, a
            // tap at 10,500 is ignored because 500 is not above 600, and a tap at 10,700 goes
            // through.
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                root.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                KeyboardUtils.hideSoftInput(requireBinding().guideTestEt)
            }
        }
        val guideVideoBtn = requireBinding().guideVideoBtn
        // 600 毫秒内的重复点击不处理
        guideVideoBtn.setOnClickListener {
            val tag = guideVideoBtn.getTag(BaseR.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                guideVideoBtn.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                KeyboardUtils.hideSoftInput(requireBinding().guideTestEt)
                Router2.build("/fenrarex/main").navigate()
                // Finishing right after navigating keeps this screen out of the back stack.
                finish()
            }
        }
    }
}
