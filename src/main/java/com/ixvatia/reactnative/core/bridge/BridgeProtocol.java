/*
 * Field names and fixed values for bridge messages. A message has header and body parts and a type
 * of request, push or response, plus fields for method, message ID, versions, data and errors. All
 * are compile-time constants.
 */
package com.ixvatia.reactnative.core.bridge;

import org.jetbrains.annotations.NotNull;

/**
 * 消息体协议
 */
public final class BridgeProtocol {
  @NotNull
  public static final String PROTOCOL_VERSION = "0.0.1";
  @NotNull
  public static final String BRIDGE_PACKAGE = "com.ixvatia.reactnative";
  @NotNull
  public static final String REQUEST = "request";
  @NotNull
  public static final String PUSH = "push";
  @NotNull
  public static final String RESPONSE = "response";
  @NotNull
  public static final String HEADER = "header";
  @NotNull
  public static final String BODY = "body";
  @NotNull
  public static final String METHOD = "method";
  @NotNull
  public static final String TYPE = "type";
  @NotNull
  public static final String MESSAGE_ID = "message_id";
  @NotNull
  public static final String CHANNEL_VERSION = "channel_version";
  @NotNull
  public static final String APP_VERSION = "app_version";
  @NotNull
  public static final String SDK_VERSION = "sdk_version";
  @NotNull
  public static final String DATA = "data";
  @NotNull
  public static final String ERROR_CODE = "error_code";
  @NotNull
  public static final String ERROR_MESSAGE = "error_message";
  /**
   * A long zero, the only non-string constant here.
   */
  public static final long DEFAULT_VALUE = 0L;
  /**
   * Holds the same string as ReactNativeKeys.NATIVE_CHANNEL_READY.
   */
  @NotNull
  public static final String NATIVE_CHANNEL_READY = "nativeChannleHasReady";
}
