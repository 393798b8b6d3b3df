/*
 * Exposes the chat activity's scroll to the bottom, called with true, as a no-argument function.
 */
package com.ixvatia.fenrarex.business.ui

private class ScrollToBottomAction(private val activity: ChatbotLayerActivity) : () -> Unit{
    override fun invoke() {
        activity.scrollToBottom(true)
    }
}
