/*
 * Relays server-sent events from a shared connection into a StateFlow, but only for the image
 * request this view model started. The init block registers one observer on the shared live events
 * for the view model's whole life, and onSseEvent copies each event into events while the isFirst
 * flag is set. startImageTask clears the flag and the last event, sends the image request, then
 * sets the flag again. The observer is not tied to any lifecycle, so it must be removed through
 * stopListening or onCleared.
 */
package com.ixvatia.fenrarex.business.vm

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import attachment.Attachment
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.sse.data.SseEventItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.prompt.PromptType
import app.sse.entity.BotResponseEntity
import timber.log.Timber

@HiltViewModel
class ImageRizzAiViewModel @Inject constructor(

) : ViewModel() {
    private val mutableEvents = MutableStateFlow<BotResponseEntity?>(null)
    val events: StateFlow<BotResponseEntity?> = mutableEvents

    // Only forward SSE events while a request started by this model is running
    private var isFirst = false

    /**
     * This is a single stored instance, so the same reference passed to observeForever can later
     * be removed.
     */
    private val observer = Observer<BotResponseEntity?> { event -> onSseEvent(event) }

    init {
        SseConnectionHolder.liveEvents().observeForever(observer)
    }

    private fun onSseEvent(event: BotResponseEntity?) {
        Timber.v("接收到事件 isFirst = $isFirst")
        if (isFirst) {
            mutableEvents.value = event
            val sseEvent = event?.item
            // Close or Error ends the request: forwarding stops, and events keeps that last event
            // until the next request resets it to null.
            if (sseEvent is SseEventItem.Close || sseEvent is SseEventItem.Error) {
               isFirst = false
            }
        }

    }

    fun startImageTask(type: Int, imageUrl: String?, params: Map<String, String>, precent: String) {
        isFirst = false
        mutableEvents.value = null
        // Type 0 sends the IMAGE_REPLAY prompt and adds precent to the payload map; any other type
        // sends IMAGE_PICKUP and ignores precent.
        if (type == 0) {
            AiCompletionManager.getInstance()
                .askWithAttachments({
                    // Both branches build the same attachment from params, using an empty string
                    // for a missing cosFile or cosBucket; a null imageUrl throws on the !!
                    // assertion.
                    arrayListOf(
                        Attachment(cosFile = params["cosFile"] ?: "", cosBucket = params["cosBucket"] ?: "", imageUrl = imageUrl!!),
                        hashMapOf(
                            "Language" to LanguageUtils.currentLanguage(),
                            "precent" to precent
                        )
                    )
                }, arrayListOf(Attachment(cosFile = params["cosFile"] ?: "", cosBucket = params["cosBucket"] ?: "", imageUrl = imageUrl!!)), PromptType.IMAGE_REPLAY)
        } else {
            AiCompletionManager.getInstance()
                .askWithAttachments({
                    arrayListOf(
                        Attachment(cosFile = params["cosFile"] ?: "", cosBucket = params["cosBucket"] ?: "", imageUrl = imageUrl!!),
                        hashMapOf(
                            "Language" to LanguageUtils.currentLanguage(),
                        )
                    )
                }, arrayListOf(Attachment(cosFile = params["cosFile"] ?: "", cosBucket = params["cosBucket"] ?: "", imageUrl = imageUrl!!)), PromptType.IMAGE_PICKUP)
        }
        Timber.v("发送数据")
        // Forwarding resumes only once the request has been handed to AiCompletionManager.
        isFirst = true
    }

    fun stopListening() {
        SseConnectionHolder.liveEvents().removeObserver(observer)
    }

    override fun onCleared() {
        super.onCleared()
        SseConnectionHolder.liveEvents().removeObserver(observer)
    }
}
