/*
 * Sealed UI states for loading conversation history: idle, loading, a success carrying the
 * response, or an error with a code and message.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.fenrarex.business.data.entities.ConversationResponse

sealed class ConversationHistoryState {
    object Idle : ConversationHistoryState()
    object Loading : ConversationHistoryState()
    data class Success(val message: ConversationResponse) : ConversationHistoryState()
    data class Error(val code: Int, var message: String) : ConversationHistoryState()
}
