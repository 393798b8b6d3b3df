package com.ixvatia.fenrarex.sse.utils;

import org.jetbrains.annotations.Nullable;

public final class OneShotValue<T> {
    public final T value;
    public boolean consumed;

    public OneShotValue(T t) {
        this.value = t;
    }

    /**
     * Reads the value without consuming it; consume still hands it out once afterwards.
     */
    public final T getValue() {
        return this.value;
    }

    // Hands out the value on the first call only; later calls return null.
    @Nullable
    public final T consume() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.value;
    }
}
