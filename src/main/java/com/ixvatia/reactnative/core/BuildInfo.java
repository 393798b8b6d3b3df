/*
 * Compile-time build flags marking a non-debug release build for this package.
 */
package com.ixvatia.reactnative.core;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.ixvatia.reactnative.core";
}
