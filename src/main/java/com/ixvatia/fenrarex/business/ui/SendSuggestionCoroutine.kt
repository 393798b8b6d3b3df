/*
 * Resends the text of the item at a position on the main thread. The item is removed, re-added as
 * a type 0 entity with send state 1, the list scrolls down, and suggestions are requested.
 */
package com.ixvatia.fenrarex.business.ui

import app.prompt.PromptType
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatbotLayerActivity.SendSuggestionCoroutine(position: Int) {
    withContext(Dispatchers.Main) {
        val datas = adapter.getDatas()
        // Nothing happens when the list is empty, the position is out of range or the item has no
        // content.
        if (datas.isNotEmpty()) {
            val question = datas.getOrNull(position)?.content
            if (!question.isNullOrEmpty()) {
                adapter.removeItem(position)
                // 把该问题作为发送中的消息重新加入列表
                adapter.addEntity(ChatbotEntity().apply {
                    this.type = 0
                    this.content = question
                    this.sendState = 1
                })
                scrollToBottom(true)
                // The prompt type is RPG when the chatbot type is 2, and AI_CHATBOT for any other
                // value.
                viewModelLazy.requestSuggestions({ question },
                    if (chatbotType == 2) PromptType.RPG else PromptType.AI_CHATBOT,
                    conversationId = getConversationId())
            }
        }
    }
}
