/*
 * Sealed states for deleting a conversation: loading, success carrying the delete response, or
 * error with a code and message.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.fenrarex.business.data.entities.DeleteConversationResponse

sealed class DeleteState {
    object Loading : DeleteState()
    data class Success(val message: DeleteConversationResponse) : DeleteState()
    data class Error(val code: Int, var message: String) : DeleteState()
}
