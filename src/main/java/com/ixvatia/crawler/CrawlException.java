package com.ixvatia.crawler;

import annotations.Nullable2;

public final class CrawlException extends Exception {
    /**
     * The message may be null, and then getMessage returns null.
     */
    public CrawlException(@Nullable2 String message) {
        super(message);
    }
}
