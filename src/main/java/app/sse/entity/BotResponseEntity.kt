package app.sse.entity

import com.ixvatia.sse.data.SseEventItem

/**
 * Only sseId must be non-null; item can be null but has no default.
 */
data class BotResponseEntity(
    var timestamp: String? = null,
    var content: String? = null,
    var sseId: String,
    var item: SseEventItem?
)
