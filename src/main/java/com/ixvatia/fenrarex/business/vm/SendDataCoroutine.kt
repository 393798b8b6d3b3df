/*
 * Posts an event item to the model, then refreshes conversation and coin data.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.sse.data.SseEventItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发送数据
 */
internal suspend fun SendDataCoroutine(
    item: SseEventItem,
    model: ChatbotViewModel
) {
    withContext(Dispatchers.Main) {
        postItemSuspend(item, model)
    }
    // Starts only after the main-dispatcher post has returned, and runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
        updateConversationAndCoins()
    }
}
