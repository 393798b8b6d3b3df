/*
 * Assigns the given event item to the model's mutableEvent value.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.sse.data.SseEventItem

internal suspend fun postItemThird(model: ChatbotViewModel, it: SseEventItem) {
    model.mutableEvent.value = it
}
