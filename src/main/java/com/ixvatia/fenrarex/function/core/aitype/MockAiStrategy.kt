/*
 * Implements QuestionSender for the mock AI choice. sendQuestion only writes a verbose "MockAI"
 * log line and returns, so nothing is sent and no reply is produced. The bot store and config are
 * held as public properties.
 */
package com.ixvatia.fenrarex.function.core.aitype

import app.prompt.PromptType
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.core.QuestionSender
import timber.log.Timber
import attachment.Attachment

/**
 * 模拟AI
 */
class MockAiStrategy(val session: AiCompletionManager.BotStore, val config: AiCompletionManager.AiConfig) : QuestionSender {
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
        Timber.v("MockAI")
    }
}
