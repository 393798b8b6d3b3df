/*
 * Checked exception that carries only an optional message and no cause.
 */
package com.ixvatia.crawler;

import org.jetbrains.annotations.Nullable;

public final class CrawlException extends Exception {
    public CrawlException(@Nullable String message) {
        super(message);
    }
}
