/*
 * Logs the item at verbose level, then stores it as the model's mutableEvent value.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.sse.data.SseEventItem

import timber.log.Timber

/**
 * 发送数据
 */
internal suspend fun postItemSuspend(
    item: SseEventItem,
    model: ChatbotViewModel
) {
    Timber.v("发送数据 item = $item")
    model.mutableEvent.value = item
}
