package com.ixvatia.sse;

import ut.l_2;

public final class SseConstants {
    @l_2
    public static final SseConstants INSTANCE = new SseConstants();
    
    /**
     * Same value QuestionSender uses as the session when mask bit 64 is set.
     */
    @l_2
    public static final String EMPTY_UUID = "00000000-0000-0000-0000-000000000000";
}
