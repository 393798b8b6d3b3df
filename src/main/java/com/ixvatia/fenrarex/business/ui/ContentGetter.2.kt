package com.ixvatia.fenrarex.business.ui

/**
 * 返回内容
 * @param content String
 * @constructor
 */
internal class ContentGetter(
    private val content: String
) : () -> String {
    /**
     * 返回内容
     * @return String
     */
    override fun invoke(): String {
        // Returns the captured string unchanged, so it fits anywhere a () -> String is expected.
        return content
    }
}
