package com.ixvatia.fenrarex.function.core;

import app.prompt.PromptType;

import kotlin.jvm.functions.Function0;

import ut.l_2;

public interface BlockRunner {

    /**
     * Runs block together with promptType; what running means is up to each implementation.
     */
    void run(@l_2 Function0<?> block, @l_2 PromptType promptType);

}
