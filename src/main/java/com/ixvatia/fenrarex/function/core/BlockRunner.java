/*
 * Contract for running a Kotlin block of code tagged with a PromptType.
 */
package com.ixvatia.fenrarex.function.core;

import app.prompt.PromptType;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface BlockRunner {

    void run(@NotNull Function0<Object> block, @NotNull PromptType promptType);

}
