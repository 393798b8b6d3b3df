/*
 * Pairs an optional conversation, null by default, with a next-cursor string and a has-more flag.
 */
package com.ixvatia.fenrarex.business.data.entities

data class ConversationResponse(
    val nextCursor: String,
    val hasMore: Boolean,
    val conversation: Conversation? = null
)
