package com.ixvatia.sse;

import com.ixvatia.sse.data.SseEventItem;

import ut.l_2;
import ut.m_2;

public interface SseListener {
    /**
     * Called with each SSE state update and its EventSourceState wrapper.
     */
    void onEvent(@l_2 SseState<? extends SseEventItem> state, @m_2 EventSourceState eventSource);
}
