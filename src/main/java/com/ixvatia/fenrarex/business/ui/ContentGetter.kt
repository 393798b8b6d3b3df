/*
 * Wraps one fixed value as a no-argument function that returns it on every call.
 */
package com.ixvatia.fenrarex.business.ui

private class ContentGetter<T>(private val content: T) : () -> T {
    override fun invoke(): T = content
}
