/*
 * Guides the user through enabling this package's input method service and then choosing it as the
 * default. initData registers a ContentObserver on the DEFAULT_INPUT_METHOD secure setting. It
 * then decides which of two buttons is active, shown at alpha 1.0, from the ImeHelper checks. The
 * settings button opens the system input-method settings and starts a poll every 500 ms. Once
 * ImeHelper reports the IME enabled, the poll starts "/fenrarex/guideToSettings" with
 * FLAG_ACTIVITY_NEW_TASK and finishes the activity. The language button opens the system IME
 * picker. When the default IME becomes the fenrarex_service_key string, the observer moves the
 * host activity on. Cleanup is split: the observer is unregistered in onDestroyView, and polling
 * stops in onDestroy.
 */
package com.ixvatia.fenrarex.business.ui.fragment.guide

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
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.ui.GuideToSettingsActivity
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.databinding.GuideSettingFragmentBinding
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import dagger.hilt.android.AndroidEntryPoint
import router.Router2
import timber.log.Timber

@AndroidEntryPoint
class GuideSettingFragment : Hilt_GuideSettingFragment<GuideSettingFragmentBinding>() {
    companion object {
        fun newInstance(): GuideSettingFragment {
            return GuideSettingFragment()
        }
    }

    /**
     * One main-looper handler serves both the poll and the observer's onChange, so both run on the
     * main thread, where they touch the activity and views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * There is a single Runnable instance, so removeCallbacks(pollRunnable) in stopPolling cancels
     * whatever post of it is pending.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            // Checked before requireContext, which would throw once the fragment is detached.
            if (!isAdded) return // Fragment 被销毁时，停止轮询
            if (ImeHelper.isImeEnabled(requireContext())) {
                Timber.v("已经被添加")
                stopPolling()
                Router2.from("/fenrarex/guideToSettings")
                    .addSerializable(
                        "router_start_activity_flags",
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    .start()
                requireActivity().finish()
            } else {
                Timber.v("未被已经被添加")
                // Reposts itself, so polling goes on until the IME is enabled, the fragment is
                // detached, or stopPolling runs.
                handler.postDelayed(this, 500L) // 每 500ms 轮询
            }
        }
    }

    /**
     * Nullable, so onDestroyView unregisters only an observer that initData actually created.
     */
    private var contentObserver: InputMethodObserver?=null

    private fun startPolling() {
        handler.post(pollRunnable)
    }

    private fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPolling() // 确保停止轮询
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentObserver?.let {
            context?.contentResolver?.unregisterContentObserver(it)
        }
    }


    /**
     * Declared inner so onChange can read the fragment's context, isAdded and requireActivity.
     */
    inner class InputMethodObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // 获取当前默认输入法
            val currentInputMethod = Settings.Secure.getString(
                context?.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            // Compares the current default IME setting string with the string resource
            // fenrarex_service_key. A null setting never matches.
            if (currentInputMethod == StringUtils.getString(R.string.fenrarex_service_key)) {
                // When the fragment is detached, requireActivity would throw, so it goes to main
                // through RouterPaths instead and returns early.
                if (!isAdded) {
                    RouterPaths.navigateToMain()
                    Timber.v("引导后GuideSetting 发生为added, 直接跳转到主页面 不跳测试页面")
                    return
                }
                (requireActivity() as GuideToSettingsActivity).scrollToLastDelayed()
            }
            Timber.v("当前使用的输入法: $currentInputMethod")
        }
    }

    override fun initData() {
        contentObserver = InputMethodObserver(handler)
        // 注册 ContentObserver，监听系统输入法状态（是否选中状态有改变）
        contentObserver?.let {
            // notifyForDescendants is false, so only changes to that exact setting URI reach
            // onChange.
            context?.contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD),
                false,
                it
            )
        }
        // If the IME is not enabled, the settings button is active and the language button is
        // dimmed to 0.1. If it is enabled but isFullKeyboardEnabled is false, the reverse applies.
        // If both checks pass, the layout's own values are left as they are.
        if (!ImeHelper.isImeEnabled(requireActivity())) {
            requireBinding().guideToSetting.alpha = 1.0f
            requireBinding().guideToSetting.isClickable = true
            requireBinding().guideSelectLanguage.isClickable = false
            requireBinding().guideSelectLanguage.alpha = 0.1f
        } else {
            if (!ImeHelper.isFullKeyboardEnabled()) {
                requireBinding().guideToSetting.alpha = 0.1f
                requireBinding().guideToSetting.isClickable = false
                requireBinding().guideSelectLanguage.isClickable = true
                requireBinding().guideSelectLanguage.alpha = 1.0f
            }
        }
        val guideToSetting = requireBinding().guideToSetting
        guideToSetting.setOnClickListener {
            // Ignore clicks within 600 ms of the previous one
            val lastClickTime = guideToSetting.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                guideToSetting.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // setOnClickListener makes a view clickable again, which undoes the isClickable
                // values set above. The alpha of 1.0 set earlier is what actually gates this
                // action.
                if (requireBinding().guideToSetting.alpha == 1.0f) {
                    AnalysisManager.getInstance().report("setkeyboard_add", null, false)
                    val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    }
                    // Builds a "package/fully.qualified.ServiceClass" string. The same value goes
                    // directly under ":settings:fragment_args_key" and also inside the bundle
                    // under ":settings:show_fragment_args".
                    val componentName =
                        requireActivity().packageName + "/" + FenrarexInputMethodService::class.java.getName()
                    val bundle = Bundle()
                    bundle.putString(":settings:fragment_args_key", componentName)
                    intent.putExtra(":settings:fragment_args_key", componentName)
                    intent.putExtra(":settings:show_fragment_args", bundle)

                    startActivity(intent)

                    // Polling starts only after the settings screen is launched, so the enabled
                    // state is caught while the user is still in system settings.
                    startPolling()
                }
            }
        }
        val guideSelectLanguage = requireBinding().guideSelectLanguage
        guideSelectLanguage.setOnClickListener {
            // Ignore clicks within 600 ms of the previous one
            val lastClickTime = guideSelectLanguage.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                guideSelectLanguage.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                Timber.v("选择语言")
                // Same alpha gate as the settings button. The picker opens only when this button
                // was made active in initData.
                if (requireBinding().guideSelectLanguage.alpha == 1.0f) {
                    val imeManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imeManager.showInputMethodPicker()
                }
            }
        }
    }
}
