package com.ixvatia.reactnative.core.bridge;

import annotations.NonNull2;

/**
 * 消息体协议
 */
public final class BridgeProtocol {
  /**
   * A dotted version string, compared as text rather than as a number.
   */
  @NonNull2
  public static final String PROTOCOL_VERSION = "0.0.1";
  @NonNull2
  public static final String BRIDGE_PACKAGE = "com.ixvatia.reactnative";
  @NonNull2
  public static final String REQUEST = "request";
  @NonNull2
  public static final String PUSH = "push";
  @NonNull2
  public static final String RESPONSE = "response";
  @NonNull2
  public static final String HEADER = "header";
  @NonNull2
  public static final String BODY = "body";
  @NonNull2
  public static final String METHOD = "method";
  @NonNull2
  public static final String TYPE = "type";
  @NonNull2
  public static final String MESSAGE_ID = "message_id";
  @NonNull2
  public static final String CHANNEL_VERSION = "channel_version";
  @NonNull2
  public static final String APP_VERSION = "app_version";
  @NonNull2
  public static final String SDK_VERSION = "sdk_version";
  @NonNull2
  public static final String DATA = "data";
  /**
   * Same key text as ReactNativeKeys.ERROR_CODE and ERROR_MESSAGE.
   */
  @NonNull2
  public static final String ERROR_CODE = "error_code";
  @NonNull2
  public static final String ERROR_MESSAGE = "error_message";
  /**
   * A long zero, so int values compared against it are widened first.
   */
  public static final long DEFAULT_VALUE = 0L;
  /**
   * Same text as ReactNativeKeys.NATIVE_CHANNEL_READY; keep both identical.
   */
  @NonNull2
  public static final String NATIVE_CHANNEL_READY = "nativeChannleHasReady";
}
