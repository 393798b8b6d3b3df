/*
 * A callable object that calls scrollToBottom(true) on the given activity when invoked.
 */
package com.ixvatia.fenrarex.business.ui

internal class ShowKeyboardAction(
    private val activity: ChatbotLayerActivity
) : () -> Unit {
    /**
     * 调用scroll to bottom
     */
    override fun invoke() {
        activity.scrollToBottom(true)
    }
}
