package com.ixvatia.fenrarex.business.ui

import app.prompt.PromptType

internal class SendTextLauncherBody(private val target: String, private val activity: ChatbotLayerActivity) : () -> Unit {
    override fun invoke() {
        if (target.isEmpty()) {
            activity.invokeUpdateSendButton(false)
        } else {
            val body = hashMapOf<String, Any>()
            var index = 0
            activity.pendingContents.values.forEach {
                // Map order picks the field: first Numbers, second Days, and every later value
                // writes Address, so the last one wins.
                when (index++) {
                    0 -> body["Numbers"] = it
                    1 -> body["Days"] = it
                    else -> body["Address"] = it
                }
            }
            activity.binding.chatbotEt.setText("")
            activity.viewModel.sendPrompt({ body }, PromptType.OUTING, destId = activity.conversationId)
        }
    }
}
