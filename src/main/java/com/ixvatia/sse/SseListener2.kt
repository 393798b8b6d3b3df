/*
 * Parses each raw event into a typed value and passes it, with the raw fields, to handleEvent;
 * subclasses supply both steps.
 */
package com.ixvatia.sse

import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import timber.log.Timber

abstract class SseListener2<T> : EventSourceListener() {
    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {
        Timber.v("SseListener-onEvent : $type : $data")

        // A null parse result still reaches handleEvent, which must cope with it.
        val event: T? = parseEvent(id, type, data)
        handleEvent(eventSource, event, id, type, data)
    }

    abstract fun parseEvent(id: String?, type: String?, data: String): T?
    abstract fun handleEvent(
        eventSource: EventSource,
        event: T?,
        id: String?,
        type: String?,
        data: String
    )
}
