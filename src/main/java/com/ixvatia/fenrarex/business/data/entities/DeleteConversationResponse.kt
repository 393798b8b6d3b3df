/*
 * Holds a single turns id string as the response to deleting a conversation.
 */
package com.ixvatia.fenrarex.business.data.entities

data class DeleteConversationResponse(
    val turnsId: String
)
