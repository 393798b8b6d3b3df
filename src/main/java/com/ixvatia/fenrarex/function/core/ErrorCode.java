package com.ixvatia.fenrarex.function.core;

import org.jetbrains.annotations.Nullable;

/**
 * Errors the AI core raises itself. UNKNOWN's domain is the one a fallback error without "@domain"
 * matches.
 */
public enum ErrorCode implements DomainConfig {
    UNKNOWN(-1, "AIAgent.AIError"),
    LOSE_CONVERSION(-2, "AIAgent.LoseConversation");

    private final int code;
    private final String domain;

    ErrorCode(int code, String domain) {
        this.code = code;
        this.domain = domain;
    }

    @Nullable
    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public int getCode() {
        return code;
    }
}
