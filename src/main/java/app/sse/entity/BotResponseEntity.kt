package app.sse.entity

import com.ixvatia.sse.data.SseEventItem

/**
 * Only sseId must be non-null. state is "fail" on responses the client builds for errors; id then
 * carries the request's cancel tag.
 */
data class BotResponseEntity(
    var timestamp: String? = null,
    var content: String? = null,
    var sseId: String = "",
    var item: SseEventItem? = null,
    var state: String? = null,
    var id: String? = null,
)
