/*
 * States of an SSE connection, from Idle and Loading through Open, Success, Error and Close, where
 * each data state carries a text message, plus a shared cancelTag constant.
 */
package com.ixvatia.fenrarex.business.vm

// SSE 状态类
sealed class SseState {
    object Idle : SseState()
    object Loading : SseState()
    data class Open(val message: String) : SseState()

    data class Success(val message: String) : SseState()

    data class Error(val error: String) : SseState()

    data class Close(val message: String) : SseState()

    companion object{
        const val cancelTag = "cancel_Tag"
    }
}
