/*
 * Holds fixed strings for the app: platform and app id values plus the key names under which
 * token, user info, first-run, VIP, privacy consent and install data are cached.
 */
package com.ixvatia.fenrarex.business.utils;

import org.jetbrains.annotations.NotNull;

/**
 * 定义 app 的全局变量
 */
public final class AppConstants {
    /**
     * Unlike the cache keys below, this name carries no cache_key_ prefix.
     */
    @NotNull
    public static final String phoneOaidKey = "phone_oaid_key";
    /**
     * 平台
     */
    @NotNull
    public static final String platform = "Android";
    /**
     * app id
     */
    @NotNull
    public static final String appId = "fenrarex";
    /**
     * 用户 user token 的缓存键
     */
    @NotNull
    public static final String userTokenCacheKey = "cache_key_user_token";

    /**
     * 用户 user info 的缓存键
     */
    @NotNull
    public static final String userInfoCacheKey = "cache_key_user_info";
    /**
     * 用户首次运行
     */
    @NotNull
    public static final String firstRunCacheKey = "cache_key_first_run";
    /**
     * vip信息
     */
    @NotNull
    public static final String vipInfoCacheKey = "cache_key_vip_info";
    /**
     * 隐私协议提示
     */
    @NotNull
    public static final String privacyPolicyAgreeCacheKey = "cache_key_privacy_policy_agree";
    /**
     * 谷歌渠道 install 事件
     */
    @NotNull
    public static final String googleInstallCacheKey = "cache_key_google_install";

    /**
     * Shared instance; every other member is a static constant, so it holds no state.
     */
    @NotNull
    public static final AppConstants INSTANCE = new AppConstants();
}
