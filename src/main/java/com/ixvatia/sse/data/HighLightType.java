package com.ixvatia.sse.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import ut.l_2;

public enum HighLightType {
    /**
     * Constant names are lower case, so name() and valueOf() use these exact spellings.
     */
    marking, baike;

    @l_2
    public static EnumEntries<HighLightType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
