/*
 * Returns a new single-entry map on each call, mapping "Type" to the constructor's type.
 */
package com.ixvatia.fenrarex.function.schemes

internal class TypeParamsProvider(private val type: String) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return hashMapOf("Type" to type)
    }
}
