package com.ixvatia.reactnative.core.bridge;

import annotations.NonNull2;

/**
 * 定义crash模块的bridge调用api
 */
public final class CrashKeys {
  /**
   * Crash模块
   */
  @NonNull2
  public static final String CRASH_MODULE = "com.ixvatia.reactnative.engine.crash_module";

  // 各种key
  @NonNull2
  public static final String TITLE = "title";
  /**
   * Like TITLE, these are plain key strings; only CRASH_MODULE is package-qualified.
   */
  @NonNull2
  public static final String STACK = "stack";
  @NonNull2
  public static final String EXTENSIONS = "extensions";
}
