/*
 * Wraps a fixed string as a no-argument function that returns it unchanged.
 */
package com.ixvatia.fenrarex.business.ui

internal class SavedContentGetter(
    private val content: String,
) : () -> String {
    /**
     * 返回内容
     * @return String
     */
    override fun invoke(): String {
        return content
    }
}
