package com.ixvatia.sse

import com.ixvatia.sse.data.SseEventItem

/**
 * Covariant T lets the payload-free states, typed as Nothing, stand in for any
 * EventSourceState<T>.
 */
sealed class EventSourceState<out T> {
    data object Closed : EventSourceState<Nothing>()
    data object Open : EventSourceState<Nothing>()
    data object Connecting : EventSourceState<Nothing>()
    data class Failure(
        val failureMsg: String,
        val code: Int,
        val responseCode: Int?,
        val t: Throwable?
    ) : EventSourceState<Nothing>()

    /**
     * Only this state carries data, and only SseEventItem subtypes.
     */
    data class Event<out T : SseEventItem>(val data: T) : EventSourceState<T>()
}
