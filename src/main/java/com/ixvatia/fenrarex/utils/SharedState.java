/*
 * Holder for one nullable text and one boolean flag. Both live in static fields, so the getters
 * and setters reached through INSTANCE read and write the same values as direct field access.
 */
package com.ixvatia.fenrarex.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SharedState {
    @NotNull
    public static final SharedState INSTANCE = new SharedState();
    @Nullable
    public static String sharedText;
    /**
     * Starts as false until setSharedFlag changes it.
     */
    public static boolean sharedFlag;

    @Nullable
    public final String getSharedText() {
        return sharedText;
    }

    public final void setSharedText(@Nullable String text) {
        sharedText = text;
    }

    public final boolean isSharedFlag() {
        return sharedFlag;
    }

    public final void setSharedFlag(boolean flag) {
        sharedFlag = flag;
    }
}
