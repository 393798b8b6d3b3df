/*
 * Callback that receives an event state together with an EventSourceState, which may be null.
 */
package com.ixvatia.sse;

import com.ixvatia.sse.data.SseEventItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SseListener {
    void onEvent(@NotNull SseState<? extends SseEventItem> state, @Nullable EventSourceState eventSource);
}
