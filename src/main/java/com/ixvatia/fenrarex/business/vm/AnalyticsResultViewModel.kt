/*
 * Turns the shared SSE message stream into a StateFlow: an observer added at construction forwards
 * each bot response until a Close or Error event, then resets the flow to null; sending an image
 * request re-arms it.
 */
package com.ixvatia.fenrarex.business.vm

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import attachment.Attachment
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.sse.data.SseEventItem
import javax.inject.Inject
import app.sse.entity.BotResponseEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.prompt.PromptType
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AnalyticsResultViewModel @Inject constructor() : ViewModel() {
    private val resultState = MutableStateFlow<BotResponseEntity?>(null)
    val resultFlow: StateFlow<BotResponseEntity?> = resultState

    /**
     * Cleared by a terminal event; set again only when sendImageRequest returns.
     */
    private var listening = true

    private val observer = Observer<BotResponseEntity?> { event ->
        if (listening) {
            resultState.value = event
            // The terminal event is published first, then replaced by null.
            if (event?.item is SseEventItem.Close || event?.item is SseEventItem.Error) {
                listening = false
                resultState.value = null
            }
        }
    }

    init {
        // observeForever has no lifecycle owner, so onCleared must remove the observer.
        SseConnectionHolder.messages().observeForever(observer)
    }

    /**
     * A null imageUrl throws at !!; missing cosFile or cosBucket become empty strings.
     */
    fun sendImageRequest(imageUrl: String?, params: Map<String, String>) {
        listening = false
        AiCompletionManager.getInstance().askWithAttachments({
            arrayListOf(
                Attachment(params["cosFile"] ?: "", params["cosBucket"] ?: "", imageUrl!!),
                hashMapOf("Language" to LanguageUtils.currentLanguage())
            )
        },
            arrayListOf(Attachment(params["cosFile"] ?: "", params["cosBucket"] ?: "", imageUrl!!)),
            PromptType.IMAGE)
        listening = true
    }

    override fun onCleared() {
        super.onCleared()
        SseConnectionHolder.messages().removeObserver(observer)
    }
}
