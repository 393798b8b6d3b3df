package chat

import com.ixvatia.sse.data.SseReq

/**
 * The chatbot layer's SSE request body: SseReq's fields (the question goes out as the query) plus
 * the turn it belongs to, who asks and whether it regenerates an answer.
 */
class ChatRequest(
    botId: String,
    conversationId: String = "",
    val messageId: String = "",
    val stream: Boolean = true,
    var turnId: String = "",
    val question: String = "",
    var userId: String? = null,
    var isRetry: Boolean = false,
) : SseReq(botId, "", question, conversationId)
