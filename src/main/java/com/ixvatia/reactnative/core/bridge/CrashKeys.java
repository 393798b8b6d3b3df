/*
 * Names the crash module for bridge calls and the title, stack and extensions keys its payload
 * uses.
 */
package com.ixvatia.reactnative.core.bridge;

import org.jetbrains.annotations.NotNull;

/**
 * 定义crash模块的bridge调用api
 */
public final class CrashKeys {
  /**
   * Crash模块
   */
  @NotNull
  public static final String CRASH_MODULE = "com.ixvatia.reactnative.engine.crash_module";

  // 各种key
  @NotNull
  public static final String TITLE = "title";
  @NotNull
  public static final String STACK = "stack";
  @NotNull
  public static final String EXTENSIONS = "extensions";
}
