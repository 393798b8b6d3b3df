/*
 * Two highlight kinds named in lowercase, marking and baike. getEntries returns an EnumEntries
 * list that is built once from values().
 */
package com.ixvatia.sse.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum HighLightType {
    marking, baike;

    @NotNull
    public static EnumEntries<HighLightType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
