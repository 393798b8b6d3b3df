/*
 * Selection callback that stores the chosen value in the shared result ref and in
 * KeyboardInputHandler.tempContent, both before doneCallback runs.
 */
package com.ixvatia.fenrarex.function.schemes

import inputmethod.KeyboardInputHandler
import kotlin.jvm.internal.Ref

internal class SelectCallbackLambda(
    private val result: Ref.ObjectRef<String>,
    private val doneCallback: () -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        result.element = value
        KeyboardInputHandler.tempContent = value

        doneCallback()
    }
}
