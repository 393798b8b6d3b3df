package com.ixvatia.fenrarex.function.core;

import ut.m_2;

/**
 * Pairs a domain string with an integer code supplied by each implementation.
 */
public interface DomainConfig {
    @m_2
    String getDomain();

    int getCode();
}
