/*
 * Builds the combined outing request from the values in userTextHistory.
 */
package com.ixvatia.fenrarex.business.ui

import app.prompt.PromptType

internal class SendTextLauncherBody(private val target: String, private val activity: ChatbotLayerActivity) : () -> Unit {
    override fun invoke() {
        // Empty text only resets the send button.
        if (target.isEmpty()) {
            activity.updateSendButton(false)
        } else {
            val body = hashMapOf<String, Any>()
            // Values are assigned in iteration order: the first to Numbers, the second to Days and
            // every later one to Address, so a fourth value overwrites the third.
            var index = 0
            activity.userTextHistory.values.forEach {
                when (index++) {
                    0 -> body["Numbers"] = it
                    1 -> body["Days"] = it
                    else -> body["Address"] = it
                }
            }
            activity.requireBinding().chatbotEt.setText("")
            activity.viewModelLazy.requestSuggestions({ body }, PromptType.OUTING, conversationId = activity.getConversationId())
        }
    }
}
