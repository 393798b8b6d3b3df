/*
 * Adapts a Kotlin (T) -> Boolean function to java.util.function.Predicate by delegating test.
 */
package com.ixvatia.fenrarex.business.ui

import java.util.function.Predicate

class Function1Predicate<T>(
    private val function: (T) -> Boolean
) : Predicate<T> {
    override fun test(t: T): Boolean {
        return function(t)
    }
}
