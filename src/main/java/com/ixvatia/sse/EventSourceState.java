package com.ixvatia.sse;

import okhttp3.sse.EventSource;

import org.jetbrains.annotations.Nullable;

public final class EventSourceState {
    public boolean canceled;
    
    @Nullable
    public EventSource eventSource;
    
    public EventSourceState(boolean canceled) {
        this.canceled = canceled;
    }

    public final boolean isCanceled() {
        return canceled;
    }
    
    /**
     * canceled stays false: OkHttp's EventSource does not report whether it was canceled, so a
     * caller that knows passes it through the boolean constructor.
     */
    public EventSourceState(@Nullable EventSource eventSource) {
        if (eventSource != null) {
            this.eventSource = eventSource;
        }
    }
}
