package com.ixvatia.sse

import com.ixvatia.sse.data.SseEventItem

/**
 * Covariant T lets the payload-free states, typed as Nothing, stand in for any
 * SseState<T>.
 */
sealed class SseState<out T> {
    data object Closed : SseState<Nothing>()
    data object Open : SseState<Nothing>()
    data object Connecting : SseState<Nothing>()
    data class Failure(
        val failureMsg: String,
        val code: Int,
        val responseCode: Int?,
        val t: Throwable?
    ) : SseState<Nothing>()

    /**
     * Only this state carries data, and only SseEventItem subtypes.
     */
    data class Event<out T : SseEventItem>(val data: T) : SseState<T>()
}
