package com.ixvatia.fenrarex.utils;

import ut.l_2;
import ut.m_2;

public final class SharedState {
    @l_2
    public static final SharedState INSTANCE = new SharedState();
    /**
     * The fields are static, so all callers see the same values whichever instance they use.
     */
    @m_2
    public static String sharedText;
    public static boolean sharedFlag;

    @m_2
    public final String getSharedText() {
        return sharedText;
    }

    public final void setSharedText(@m_2 String text) {
        sharedText = text;
    }

    public final boolean isSharedFlag() {
        return sharedFlag;
    }

    public final void setSharedFlag(boolean flag) {
        sharedFlag = flag;
    }
}
