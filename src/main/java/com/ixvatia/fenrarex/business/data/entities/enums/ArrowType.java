/*
 * Enumerates five arrow kinds, NONE among them for the case with no arrow, and exposes them as a
 * Kotlin EnumEntries list.
 */
package com.ixvatia.fenrarex.business.data.entities.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 箭头类型
 */
public enum ArrowType {
    // 延伸
    TYPE_EXTENDS,
    // 更多
    TYPE_MORE,
    // 切换
    TYPE_SWITCH,
    // 右侧文字
    TYPE_RIGHT_TV,
    // 无箭头
    NONE;

    /**
     * Created once at class load, so getEntries() returns the same declaration-ordered list on
     * each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ArrowType> getEntries() {
        return $ENTRIES;
    }
}
