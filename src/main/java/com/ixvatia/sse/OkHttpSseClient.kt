/*
 * Sends a chat request as a JSON POST body and opens an OkHttp server-sent-events stream for it.
 * Events go to the caller's listener. Setup runs on the injected dispatcher, which is IO by
 * default. The returned EventSource lets the caller cancel the stream.
 */
package com.ixvatia.sse

import com.google.gson.Gson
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
        req: SseReq,
        gson: Gson,
        listener: EventSourceListener
    ): EventSource = withContext(dispatcher) {
        // Fall back to the nil UUID when no conversation id is set
        if (req.conversationId.isBlank()) {
            req.conversationId = "00000000-0000-0000-0000-000000000000"
        }
        // Serialization comes after the blank-id check, so the replaced id is part of the JSON
        // that is sent, and the caller's req object keeps it too.
        val payload = gson.toJson(req)
        val request = Request.Builder()
            .url(url)
            .method("POST", payload.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull()))
            .build()
        // Each call builds a new factory from the shared client.
        return@withContext EventSources.createFactory(sseClient).newEventSource(request, listener)
    }
}
