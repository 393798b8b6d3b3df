/*
 * Process-wide holder for the current chat layer interface and a readiness flag; binding replaces
 * any earlier interface, and only this object's methods can set it.
 */
package com.ixvatia.fenrarex.business.chatbot.manager

import app.ui.ChatbotLayerInterface

object ChatbotLayerHolder {
    var isReady: Boolean = false
    var layerInterface: ChatbotLayerInterface? = null
        private set

    fun bindLayerInterface(chatbotLayerInterface: ChatbotLayerInterface) {
        layerInterface = chatbotLayerInterface
    }

    fun clearLayerInterface() {
        layerInterface = null
    }
}
