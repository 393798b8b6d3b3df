/*
 * Holds shared string keys and numeric error codes for React Native modules. They cover bundle
 * metadata, update information, module lifecycle events, download and install markers, and error
 * domains. Every field is a compile-time constant, so code that uses them gets the value inlined
 * and must be rebuilt when one changes.
 */
package com.ixvatia.reactnative.core;

import org.jetbrains.annotations.NotNull;

public final class ReactNativeKeys {
    @NotNull
    public static final String MODULE_NAME = "module_name";
    @NotNull
    public static final String BUNDLE_NAME = "bundle_name";
    @NotNull
    public static final String VERSION = "version";
    @NotNull
    public static final String ERROR_CODE = "error_code";
    @NotNull
    public static final String ERROR_MESSAGE = "error_message";
    @NotNull
    public static final String BUNDLE_PATH = "bundle_path";
    @NotNull
    public static final String BUNDLE_VERSION = "bundle_version";
    @NotNull
    public static final String UPDATE_URL = "update_url";
    @NotNull
    public static final String UPDATE_VERSION = "update_version";
    @NotNull
    public static final String UPDATE_SIZE = "update_size";
    /**
     * The ysrn_ prefix appears in some values and not in others, so it cannot be inferred from a
     * constant's name.
     */
    @NotNull
    public static final String BUNDLE_INFOS = "ysrn_bundle_infos";
    @NotNull
    public static final String URL = "url";
    @NotNull
    public static final String MD5 = "md5";
    @NotNull
    public static final String SIZE = "size";
    @NotNull
    public static final String MINI_VERSION = "mini_version";
    @NotNull
    public static final String MODULE_WILL_READY = "ysrn_module_will_ready";
    @NotNull
    public static final String MODULE_DID_READY = "ysrn_module_did_ready";
    @NotNull
    public static final String MODULE_WILL_CLOSE = "ysrn_module_will_close";
    /**
     * These are eight consecutive codes from -110000 down to -110007, named only by their value; a
     * new code needs a number outside this range to stay distinct.
     */
    public static final int ERROR_CODE_MINUS_110000 = -110000;
    public static final int ERROR_CODE_MINUS_110001 = -110001;
    public static final int ERROR_CODE_MINUS_110002 = -110002;
    public static final int ERROR_CODE_MINUS_110003 = -110003;
    public static final int ERROR_CODE_MINUS_110004 = -110004;
    public static final int ERROR_CODE_MINUS_110005 = -110005;
    public static final int ERROR_CODE_MINUS_110006 = -110006;
    public static final int ERROR_CODE_MINUS_110007 = -110007;
    /**
     * Error domains are full dotted names under the package prefix, unlike the short keys above.
     */
    @NotNull
    public static final String MESSAGE_CHANNEL_ERROR = "com.ixvatia.reactnative.messagechannel.error";
    @NotNull
    public static final String MANAGER_ERROR = "com.ixvatia.reactnative.manager.error";
    @NotNull
    public static final String BUNDLE_FILE_NOT_EXISTS = "ysrn_bundle_file_not_exists";
    @NotNull
    public static final String BUNDLE_FILE_EMPTY = "ysrn_bundle_file_is_empty";
    @NotNull
    public static final String FIRST_FRAME = "ysrn_first_frame";
    @NotNull
    public static final String MODULE_INIT = "ysrn_module_init";
    /**
     * These unprefixed stage names sit alongside the ysrn_-prefixed event names in MODULE_INIT,
     * MODULE_WILL_READY, MODULE_DID_READY and MODULE_WILL_CLOSE.
     */
    @NotNull
    public static final String INIT = "init";
    @NotNull
    public static final String WILL_READY = "will_ready";
    @NotNull
    public static final String DID_READY = "did_ready";
    @NotNull
    public static final String WILL_CLOSE = "will_close";
    @NotNull
    public static final String DEV_MODE = "dev_mode";
    /**
     * This is the same string, spelling included, as BridgeProtocol.NATIVE_CHANNEL_READY; changing
     * one alone makes the two differ.
     */
    @NotNull
    public static final String NATIVE_CHANNEL_READY = "nativeChannleHasReady";
    @NotNull
    public static final String START_DOWNLOAD = "ysrn_start_download";
    @NotNull
    public static final String END_DOWNLOAD = "ysrn_end_download";
    @NotNull
    public static final String START_INSTALL = "ysrn_start_install";
    @NotNull
    public static final String END_INSTALL = "ysrn_end_install";
    @NotNull
    public static final String COST_TIME = "cost_time";
    @NotNull
    public static final String INSTALL_PATH = "install_path";
    /**
     * A single instance is created at class load. The class holds no instance state, so this only
     * offers another way to reach the same constants.
     */
    @NotNull
    public static final ReactNativeKeys INSTANCE = new ReactNativeKeys();

}
