/*
 * Enumerates nine constants and exposes them as a Kotlin EnumEntries list built from values().
 */
package com.ixvatia.fenrarex.business.data.entities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChatbotMoreType {
    LIKE,
    COPY,
    REFRESH,
    RESEND,
    DELETE,
    DISLIKE,
    SHARE,
    MORE,
    SEND;

    /**
     * Built once at class load, so every getEntries() call returns the same list in declaration
     * order without copying the array again.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChatbotMoreType> getEntries() {
        return $ENTRIES;
    }
}
