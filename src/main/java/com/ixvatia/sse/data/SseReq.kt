/*
 * Request parameters for a bot query, with a reassignable conversationId.
 */
package com.ixvatia.sse.data

open class SseReq(
    val botId: String,
    val botAlias:String,
    val query: String,
    var conversationId: String = "00000000-0000-0000-0000-000000000000",
)
