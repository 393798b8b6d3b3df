package com.ixvatia.sse;

import okhttp3.sse.EventSource;

import ut.m_2;

public final class EventSourceState {
    public boolean canceled;
    
    @m_2
    public EventSource eventSource;
    
    public EventSourceState(boolean canceled) {
        this.canceled = canceled;
    }

    public final boolean isCanceled() {
        return canceled;
    }
    
    /**
     * A null eventSource leaves canceled false; otherwise canceled is a snapshot and does not
     * follow later cancellation.
     */
    public EventSourceState(@m_2 EventSource eventSource) {
        if (eventSource != null) {
            this.canceled = eventSource.isCanceled();
            this.eventSource = eventSource;
        }
    }
}
