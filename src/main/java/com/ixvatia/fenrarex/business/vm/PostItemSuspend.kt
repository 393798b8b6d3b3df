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
    "发送数据 item = $item".takeIf {
        // Sequential: a throw from this refresh skips the coins fetch.
        it.isNotBlank()
    }?.let {
        Timber.v(it)
    }
    // Runs on the caller's dispatcher; SendDataCoroutine calls this on Main.
    model.mutableEvent.value = item
}
