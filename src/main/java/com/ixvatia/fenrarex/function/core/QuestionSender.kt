package com.ixvatia.fenrarex.function.core

import app.prompt.PromptType
import attachment.Attachment
import com.ixvatia.sse.SseConstants

interface QuestionSender {

    /**
     * Sends content for type to botId. Left out, the conversation is SseConstants.EMPTY_UUID and
     * no attachments or cancel tag go with it.
     */
    fun sendQuestion(content: String,
                     type: PromptType,
                     botId: Long,
                     isStreaming: Boolean = true,
                     isRetry: Boolean = false,
                     isLast: Boolean = false,
                     conversationId: String = SseConstants.EMPTY_UUID,
                     isSilent: Boolean = false,
                     attachments: List<Attachment>? = null,
                     cancelTag: String = "")

    /**
     * Cancel has no default work.
     */
    fun cancel() {
    }
}
