/*
 * Adapts a Kotlin function to a lifecycle Observer whose equality and hash follow the wrapped
 * function, so two wrappers around one function compare equal.
 */
package com.ixvatia.fenrarex.business.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ValueObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Equality holds against any Observer that is also a FunctionAdapter with the same delegate.
     */
    override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter) {
        this.functionDelegate == other.functionDelegate
    } else {
        false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: T) {
        function(value)
    }
}
