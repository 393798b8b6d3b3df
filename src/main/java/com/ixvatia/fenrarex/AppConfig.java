/*
 * Holds build constants: debug off (appDebug mirrors it), the application id, a release build
 * type, a build number string, and boolean flags.
 */
package com.ixvatia.fenrarex;

/**
 * 应用配置常量。
 *
 * 配置内容包括：应用ID、构建类型、构建号
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final boolean appDebug = DEBUG;
    public static final String APPLICATION_ID = "com.ixvatia.fenrarex";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_NUMBER = "20002134";
    public static final boolean FEATURE_ENABLED = true;
    public static final Boolean FLAG_OFF = Boolean.FALSE;
    public static final Boolean FLAG_ON = Boolean.TRUE;
}
