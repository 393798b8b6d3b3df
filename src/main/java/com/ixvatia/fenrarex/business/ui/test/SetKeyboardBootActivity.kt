/*
 * Walks the user through adding this input method in system settings and then choosing it as the
 * default. initView registers an observer on the default input method setting and marks which
 * guide button is active by its alpha and clickability. The settings button opens the system input
 * method settings and starts a main-thread poll. The poll moves on to the activation screen with
 * true once ImeHelper reports the input method enabled, and the observer moves on with false once
 * the default matches fenrarex_service_key; either path finishes this activity, and onDestroy
 * stops the poll and unregisters the observer.
 */
package com.ixvatia.fenrarex.business.ui.test

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.StringUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.databinding.BootSetKeyboardActivityBinding
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.fenrarex.utils.LanguageUtils
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/** @noinspection SpellCheckingInspection */
@Router(path = "/fenrarex/setKeyboardBoot")
@AndroidEntryPoint
class SetKeyboardBootActivity : Hilt_SetKeyboardBootActivity<BootSetKeyboardActivityBinding>() {

    // 创建Handler用于定时检查
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Kept so that onDestroy unregisters the same instance that initView registered.
     */
    private var inputMethodObserver: InputMethodObserver? = null

    // 定时检查Runnable
    private val pollRunnable: Runnable =
        object : Runnable {
            override fun run() {
                // Each run checks once; while the input method is still not enabled, it re-posts
                // itself 500 ms later, so the check repeats until it passes or stopPolling removes
                // it.
                if (ImeHelper.isImeEnabled(this@SetKeyboardBootActivity)) {
                    Timber.v("已经被添加")
                    // 停止定时检查
                    stopPolling()

                    // The poll path passes true here, whereas the observer path passes false.
                    RouterPaths.navigateToActiveKeyboardBoot(true)

                    finish()
                } else {
                    Timber.v("未被已经被添加")
                    // 继续定时检查
                    handler.postDelayed(this, 500)
                }
            }
        }

    /** 获取状态栏颜色资源 */
    override fun getStatusBarColorRes(): Int = R.color.color_E0EBF9

    override val shouldRemoveFragments: Boolean
        get() = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.updateBaseContextLocale(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removing the callback ends the self re-posting runnable, which would otherwise keep
        // firing on the main looper after the activity is destroyed.
        stopPolling()

        inputMethodObserver?.let { contentResolver?.unregisterContentObserver(it) }
    }

    private fun startPolling() {
        handler.post(pollRunnable)
    }

    private fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
    }

    /** 在此处执行页面相关的初始化 */
    override fun initView() {
        // The observer is built on the main-thread handler, so its onChange calls arrive on the
        // main thread.
        inputMethodObserver = InputMethodObserver(handler)
        contentResolver.registerContentObserver(
            Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD),
            false,
            inputMethodObserver!!
        )

        val isFenrarexIntroduced = ImeHelper.isImeEnabled(this)
        // If the input method is not enabled yet, only the settings step is active; if it is
        // enabled but isFullKeyboardEnabled is false, only the language step is active. When both
        // checks pass, neither branch runs and both buttons keep their layout state.
        if (!isFenrarexIntroduced) {
            requireBinding().guideToSetting.alpha = 1.0f
            requireBinding().guideToSetting.isClickable = true

            requireBinding().guideSelectLanguage.isClickable = false
            requireBinding().guideSelectLanguage.alpha = 0.1f
        } else if (!ImeHelper.isFullKeyboardEnabled()) {
            requireBinding().guideToSetting.alpha = 0.1f
            requireBinding().guideToSetting.isClickable = false

            requireBinding().guideSelectLanguage.isClickable = true
            requireBinding().guideSelectLanguage.alpha = 1.0f
        }

        val guideToSetting = requireBinding().guideToSetting
        // 600 毫秒内的重复点击不处理
        guideToSetting.setOnClickListener {
            val tag = guideToSetting.getTag(BaseR.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                guideToSetting.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // Alpha doubles as the enabled flag; this code only assigns 1.0f or 0.1f, so the
                // exact comparison separates the two states.
                if (requireBinding().guideToSetting.alpha == 1.0f) {
                    AnalysisManager.instance.report("setkeyboard_add", null, false)

                    val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                    // NEW_TASK with CLEAR_TASK starts settings in a cleared task, and NO_HISTORY
                    // with EXCLUDE_FROM_RECENTS keeps it out of the history and the recents list.
                    intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )

                    // 你的输入法包名与组件名
                    val inputMethodId =
                        packageName + "/" + FenrarexInputMethodService::class.java.name
                    // The package/class id is sent both as a direct extra and inside the nested
                    // bundle under show_fragment_args.
                    val args = Bundle()
                    args.putString(":settings:fragment_args_key", inputMethodId)

                    intent.putExtra(":settings:fragment_args_key", inputMethodId)
                    intent.putExtra(":settings:show_fragment_args", args)
                    startActivity(intent)

                    // Polling starts only once settings has been opened, so the enabled state is
                    // rechecked while the user is away on that screen.
                    startPolling()
                }
            }
        }

        val guideSelectLanguage = requireBinding().guideSelectLanguage
        // 600 毫秒内的重复点击不处理
        guideSelectLanguage.setOnClickListener {
            val tag = guideSelectLanguage.getTag(BaseR.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                guideSelectLanguage.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                Timber.v("选择语言")

                // The alpha check ignores taps while this step is inactive; the picker then lets
                // the user make this input method the default, which the observer detects.
                if (requireBinding().guideSelectLanguage.alpha == 1.0f) {
                    val inputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showInputMethodPicker()
                }
            }
        }
    }

    internal inner class InputMethodObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // 获取当前使用的输入法包名
            val currentInputMethod =
                Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)

            // A null or different setting value does not match, so the screen stays open and only
            // the log line runs.
            if (currentInputMethod == StringUtils.getString(R.string.fenrarex_service_key)) {
                RouterPaths.navigateToActiveKeyboardBoot(false)

                finish()
            }

            Timber.v("当前使用的输入法: $currentInputMethod")
        }
    }
}
