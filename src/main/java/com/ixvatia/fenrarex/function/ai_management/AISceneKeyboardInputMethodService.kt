package com.ixvatia.fenrarex.function.ai_management

import android.view.inputmethod.EditorInfo

import com.ixvatia.keyboard.YsKeyboardInputMethodService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import remoteconfig.CompositeConfigSource

import timber.log.Timber

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.AnalyticsEvents

abstract class AISceneKeyboardInputMethodService : YsKeyboardInputMethodService() {


    /**
     * Holds the last "AISceneforcedUpdate" value acted on. It starts at 0, so a missing or zero
     * config value never triggers a refresh.
     */
    private var lastForcedValue: Int = 0

    fun handleInputStart(info: EditorInfo?) {
        try {
            try {
                // 强行更新一下
                val abValue = CompositeConfigSource.instance["AISceneforcedUpdate"]?.toString()?.toIntOrNull() ?: 0
                "abValue = ${abValue} lastValue = ${lastForcedValue}".loge()
                if (abValue != lastForcedValue) {
                    // The refresh runs later on the main thread, so lastForcedValue is already
                    // updated when requestAiScene starts.
                    MainScope().launch(Dispatchers.Main) {
                        AISceneManager.instance.requestAiScene()
                    }
                    lastForcedValue = abValue
                }
            } catch (e: Exception) {
                "强制更新数据异常 ${e.message}".loge()
            }

            if (info != null) {
                val hint = info.hintText ?: ""
                AISceneManager.instance.setSearchText(hint.toString())
                AISceneManager.instance.resolveOpenKeyboardPackage(info.packageName)
                "packageName = ${info.packageName} hint text = ${hint}".loge()
                // If extras is null, the outer catch handles it, and setConfigVersion is skipped
                // for this input.
                val maxLength = info.extras.getInt("maxLength", -1)
                with(AnalyticsEvents) {
                    AnalysisManager.getInstance().logEvent(
                        "keyboard_user_input", mapOf(
                            "host_app_bundleid" to info.packageName,
                            "hint_content" to hint
                        )
                    )
                }
                "maxLength = $maxLength".loge()
                "extras = ${info.extras}".loge()

                AISceneManager.instance.setConfigVersion(info.imeOptions)
            }
        } catch (e: Exception) {
            "msg = ${e.message}".loge()
        }
    }

    fun getLastForcedValue(): Int{
        return lastForcedValue
    }

    fun setLastForcedValue(forcedValue: Int){
        lastForcedValue = forcedValue
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        // This runs both before and after super. The second call repeats the package and hint
        // updates, but it does not relaunch the refresh unless the config value changed in
        // between.
        handleInputStart(info = info)
        super.onStartInputView(info, restarting)
        handleInputStart(info = info)
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Clears the package so later events are not tied to the app whose input has finished.
        AISceneManager.instance.setOpenKeyboardPackage("")
    }


}

// 仅记录非空白的日志
private fun String?.loge() {
    // Blank messages are dropped. Others go to Timber at ASSERT level.
    if (!isNullOrBlank()) {
        Timber.Forest.v(toString())
    }
}
