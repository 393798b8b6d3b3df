/*
 * Passes each BotResponseEntity from a flow to a callback on ImageRizzAiActivity, chosen by the
 * type of its item: close, opened and error each have their own handler.
 */
package com.ixvatia.fenrarex.business.ui

import app.sse.entity.BotResponseEntity
import com.ixvatia.sse.data.SseEventItem
import kotlinx.coroutines.flow.FlowCollector

class SseEventCollector(
    private val activity: ImageRizzAiActivity,
) : FlowCollector<BotResponseEntity?> {

    override suspend fun emit(botResponse: BotResponseEntity?) {
        handleEvent(botResponse)
    }

    private suspend fun handleEvent(
        botResponse: BotResponseEntity?,
    ) {
        // A null response, or an item of any other type, goes to onStreamContent with the content
        // or with null.
        when (val item = botResponse?.item) {
            is SseEventItem.Close -> activity.onStreamClose(
                event = item,
            )

            is SseEventItem.Opened -> activity.onStreamOpened()
            is SseEventItem.Error -> activity.onStreamError(
                event = item,
            )

            else -> activity.onStreamContent(
                content = botResponse?.content,
            )
        }
    }
}
