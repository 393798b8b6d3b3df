/*
 * Backs the local AI choice of QuestionSender, holding the bot store and config it is built with.
 * Every sendQuestion call writes a verbose log line and then throws a RuntimeException, so a
 * caller routed here must handle that exception.
 */
package com.ixvatia.fenrarex.function.core.aitype

import app.prompt.PromptType
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.core.QuestionSender
import timber.log.Timber
import attachment.Attachment

/**
 * 本地AI
 */
class LocalAiStrategy(val session: AiCompletionManager.BotStore, val config: AiCompletionManager.AiConfig) : QuestionSender {
    override fun sendQuestion(
        content: String,
        type: PromptType,
        time: Long,
        isKeyboard: Boolean,
        isHistory: Boolean,
        isContext: Boolean,
        conversationId: String,
        isResend: Boolean,
        selectedImages: List<Attachment>?,
        cancelTag: String,
    ) {
        Timber.v("localAi")

        throw RuntimeException("LocalAI not support")
    }
}
