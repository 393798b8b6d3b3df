/*
 * Holds a value and hands back that same value each time it is invoked.
 */
package com.ixvatia.fenrarex.business.ui

private class ContentSupplier<T>(private val content: T) : () -> T {
    override fun invoke(): T = content
}
