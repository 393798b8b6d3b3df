/*
 * Groups a user id, a bot id and a conversation id with that conversation's list of turns.
 */
package com.ixvatia.fenrarex.business.data.entities

data class Conversation(
    val userId: Long,
    val botId: Long,
    val conversationId: String,
    val turnList: List<Turn>
)
