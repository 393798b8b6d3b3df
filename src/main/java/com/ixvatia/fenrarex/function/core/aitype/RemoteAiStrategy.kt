package com.ixvatia.fenrarex.function.core.aitype

import app.prompt.PromptType
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.core.QuestionSender
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import timber.log.Timber
import attachment.Attachment

/**
 * 服务器AI
 */
class RemoteAiStrategy(val session: AiCompletionManager.BotStore, val config: AiCompletionManager.AiConfig) : QuestionSender {
    override fun sendQuestion(
        content: String,
        type: PromptType,
        botId: Long,
        isKeyboard: Boolean,
        isHistory: Boolean,
        isContext: Boolean,
        conversationId: String,
        isResend: Boolean,
        selectedImages: List<Attachment>?,
        cancelTag: String,
    ) {
        Timber.v("RemoteAI")

        // The bot id is sent as its decimal string. A missing user falls back to an empty user
        // id, so the send still happens. isKeyboard, isHistory and isContext are not forwarded.
        SseConnectionHolder.send(botId.toString(),content, session.getBotId()?.userId ?:"",  conversationId,isResend,type,selectedImages ,cancelTag)
    }
}
