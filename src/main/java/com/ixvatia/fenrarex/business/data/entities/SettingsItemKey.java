/*
 * Enumerates nineteen constants, with UNKNOWN first as a reserved placeholder, and exposes them as
 * a Kotlin EnumEntries list in declaration order.
 */
package com.ixvatia.fenrarex.business.data.entities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SettingsItemKey {

    UNKNOWN,// 未知保留

    SWITCH_LANGUAGE,

    OPEN_TOOLS_STYLE,

    OPEN_MUSIC,

    /**
     * 应用使用说明
     */
    OPEN_HOWTOUSE,

    /**
     * 声音
     */
    SWITCH_SOUND,

    /**
     * 震动
     */
    SWITCH_VIBRATE,

    /**
     * 通知
     */
    OPEN_NOTIFICATION,

    /**
     * 推荐给朋友
     */
    OPEN_SHARE,

    /**
     * 评价
     */
    OPEN_RATE_US,

    /**
     * 帮助与反馈
     */
    OPEN_SUPPORT,

    /**
     * 恢复购买
     */
    OPEN_RESTORE,

    /**
     * 用户协议
     */
    OPEN_USER_AGREEMENT,

    /**
     * 隐私政策
     */
    OPEN_USER_PRIVACY,

    /**
     * 版本号
     */
    VERSION_INFO,

    /**
     * 调试环境
     */
    DEBUG_ENVIRONMENT,

    /**
     * 用户 id
     */
    DEBUG_USER_ID,

    /**
     * uuid
     */
    DEBUG_UUID,

    /**
     * coins
     */
    COLLECT_COINS;

    /**
     * Built once from values(), so the list keeps declaration order: UNKNOWN has ordinal 0, and
     * inserting a constant in the middle shifts the ordinals of every later constant, which would
     * break any stored ordinals.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SettingsItemKey> getEntries() {
        return $ENTRIES;
    }
}
