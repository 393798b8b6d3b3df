/*
 * Four scene edit modes: DEFAULT, COMMENT, SEARCH and PUBLISH. getEntries returns an EnumEntries
 * list that is built once from values().
 */
package com.ixvatia.fenrarex.function.ai_management.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SceneEditType {
    DEFAULT,
    COMMENT,
    SEARCH,
    PUBLISH,
    ;

    @NotNull
    public static EnumEntries<SceneEditType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
