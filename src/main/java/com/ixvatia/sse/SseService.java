package com.ixvatia.sse;

import com.google.gson.Gson;
import com.ixvatia.sse.data.SseReq;

import kotlin.coroutines.Continuation;

import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import ut.l_2;
import ut.m_2;

public interface SseService {

    /**
     * Suspending call that returns the opened EventSource; listener receives the stream callbacks.
     */
    @m_2
    Object openEventSource(@l_2 String token,
                           @l_2 SseReq requestData,
                           @l_2 Gson gson,
                           @l_2 EventSourceListener listener,
                           @l_2 Continuation<? super EventSource> $continuation);

}
