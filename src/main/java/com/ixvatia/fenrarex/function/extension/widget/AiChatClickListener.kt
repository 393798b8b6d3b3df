/*
 * Handles a tap on the AI chat entry by ignoring taps within 600 ms of the last accepted one, then
 * opening the keyboard chat scheme for the current keyboard package and reporting an
 * all_aifunction_click event. The time of the last accepted tap is stored as a tag on tagView, so
 * any listener that stores its time under the same tag id on the same view shares this debounce
 * window.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.schemes.handleSchemeClick

/** AI 聊天入口：防抖后 scheme 跳转并上报点击。 */
internal class AiChatClickListener(
    private val tagView: View,
    private val keyboardView: KeyboardExtensionView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val lastClickTime = tagView.getTag(R.id.id_tag_click)
        val currentTime = SystemClock.elapsedRealtime()
        // Example: a stored 10000 and a current 10500 differ by 500, which is not over 600, so the
        // tap is dropped. A current 10601 passes. With no tag yet, the first tap always passes.
        if (lastClickTime == null || currentTime - lastClickTime.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, currentTime)
            handleSchemeClick(
                keyboardView,
                "keyboard://quickAction.com/keyboardAiChat?mode=normal&function_name=keyboard_chatbox",
                AISceneManager.openKeyboardPackage,
            )
            AnalysisManager.getInstance().report(
                "all_aifunction_click",
                mapOf(
                    "bundle_id" to AISceneManager.openKeyboardPackage,
                    "scene" to AISceneManager.getApplicationType(
                        AISceneManager.openKeyboardPackage,
                    ).orEmpty(),
                    "function_name" to "keyboard_chatbox",
                    "function_id" to
                            "keyboard://quickAction.com/keyboardAiChat?mode=normal&function_name=keyboard_chatbox",
                ),
            )
        }
    }
}
