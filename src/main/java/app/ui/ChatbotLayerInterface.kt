package app.ui

import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType

/**
 * What the side that opens the chatbot layer (the keyboard) hands to it through ChatbotLayerHolder:
 * the layer reports its start, its end and the actions that pass text back.
 */
interface ChatbotLayerInterface {
    fun onMoreAction(type: ChatbotMoreType, data: Any?)

    fun onCreate()

    fun onDestroy()
}
