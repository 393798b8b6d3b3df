/*
 * Singleton holder for the EMPTY_UUID string constant, also reachable statically.
 */
package com.ixvatia.sse;

import org.jetbrains.annotations.NotNull;

public final class SseConstants {
    @NotNull
    public static final SseConstants INSTANCE = new SseConstants();
    
    @NotNull
    public static final String EMPTY_UUID = "00000000-0000-0000-0000-000000000000";
}
