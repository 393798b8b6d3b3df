package com.ixvatia.sse

import com.google.gson.Gson
import com.ixvatia.sse.data.SseReq
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

interface SseService {

    /**
     * Suspending call that returns the opened EventSource; listener receives the stream callbacks.
     */
    suspend fun openEventSource(token: String,
                                requestData: SseReq,
                                gson: Gson,
                                listener: EventSourceListener): EventSource

}
