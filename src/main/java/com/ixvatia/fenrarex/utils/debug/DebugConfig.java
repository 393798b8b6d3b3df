package com.ixvatia.fenrarex.utils.debug;

import ut.l_2;

/**
 * Supplies host, environment name and token as strings.
 */
public interface DebugConfig {

    @l_2 String getHost();

    @l_2 String getEnvironment();

    @l_2 String getToken();
}
