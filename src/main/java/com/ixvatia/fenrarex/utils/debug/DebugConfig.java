/*
 * Contract that supplies a non-null host, environment name and token.
 */
package com.ixvatia.fenrarex.utils.debug;

import org.jetbrains.annotations.NotNull;

public interface DebugConfig {

    @NotNull String getHost();

    @NotNull String getEnvironment();

    @NotNull String getToken();
}
