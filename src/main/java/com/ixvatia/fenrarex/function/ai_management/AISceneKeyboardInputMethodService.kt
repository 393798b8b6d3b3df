package com.ixvatia.fenrarex.function.ai_management

import android.view.inputmethod.EditorInfo

import com.ixvatia.keyboard.YsKeyboardInputMethodService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import remoteconfig.CompositeConfigSource

import timber.log.Timber

import com.ixvatia.fenrarex.business.analysis.AnalysisManager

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
                val abValue = CompositeConfigSource.getInstance().get("AISceneforcedUpdate")?.toString()?.toIntOrNull() ?: 0
                "abValue = ${abValue} lastValue = ${lastForcedValue}".loge()
                if (abValue != lastForcedValue) {
                    // The refresh runs later on the main thread, so lastForcedValue is already
                    // updated when requestAiScene starts.
                    MainScope().launch(Dispatchers.Main) {
                        AISceneManager.requestAiScene()
                    }
                    lastForcedValue = abValue
                }
            } catch (e: Exception) {
                "强制更新数据异常 ${e.message}".loge()
            }

            if (info != null) {
                val hint = info.hintText ?: ""
                AISceneManager.searchText = hint.toString()
                AISceneManager.resolveOpenKeyboardPackage(info.packageName)
                "packageName = ${info.packageName} hint text = ${hint}".loge()
                // If extras is null, maxLength falls back to -1.
                val maxLength = info.extras?.getInt("maxLength", -1) ?: -1
                AnalysisManager.getInstance().report(
                    "keyboard_user_input", mapOf(
                        "host_app_bundleid" to info.packageName,
                        "hint_content" to hint
                    ), false
                )
                "maxLength = $maxLength".loge()
                "extras = ${info.extras}".loge()

                AISceneManager.configVersion = info.imeOptions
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
        // This runs once, before super.
        handleInputStart(info = info)
        super.onStartInputView(info, restarting)
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Clears the package so later events are not tied to the app whose input has finished.
        AISceneManager.openKeyboardPackage = ""
    }


}

// 仅记录非空白的日志
private fun String?.loge() {
    // Blank messages are dropped. Others go to Timber at ASSERT level.
    if (!isNullOrBlank()) {
        Timber.v(toString())
    }
}
