/*
 * Opens a server-sent-event stream by posting an SseReq as JSON to the given URL, with the
 * listener receiving the stream's callbacks. The request is built on the injected dispatcher (IO
 * unless another is passed), and it is sent through an event-source factory made from the injected
 * OkHttp client, so that client's settings apply to the stream.
 */
package com.ixvatia.fenrarex.sse.utils

import com.google.gson.Gson
import com.ixvatia.sse.SseService
import com.ixvatia.sse.data.SseReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class OkHttpSseClient(
    private val sseClient: OkHttpClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SseService {

    override suspend fun openEventSource(
        url: String,
        sseReq: SseReq,
        gson: Gson,
        listener: EventSourceListener
    ): EventSource {
        return withContext(dispatcher) {
            // A blank conversation id is sent as the nil UUID
            if (sseReq.conversationId.isBlank()) {
                // This changes the caller's own request object, so anyone holding sseReq sees the
                // replaced id afterwards.
                sseReq.conversationId = "00000000-0000-0000-0000-000000000000"
            }
            val bodyStr = gson.toJson(sseReq)
            val body = bodyStr.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
            val request = Request.Builder()
                .url(url).method("POST", body).build()
            // newEventSource starts the call right away, and the returned source is the handle for
            // cancelling it.
            EventSources.createFactory(sseClient).newEventSource(request, listener)
        }
    }
}
