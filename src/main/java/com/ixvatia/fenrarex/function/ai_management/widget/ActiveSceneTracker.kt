/*
 * Decides which AISceneItemView receives the shared SSE event stream: a forever observer,
 * registered when the object is first used, delivers each event to lastView if set, else to
 * activeView, then clears lastView.
 */
package com.ixvatia.fenrarex.function.ai_management.widget

import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import timber.log.Timber

/**
 * 当前和上一个活跃的 Scene
 */
object ActiveSceneTracker {
    private var activeView: AISceneItemView? = null
    var lastView: AISceneItemView? = null
    var currentEventType: String = ""
    var cancelledEventType: String = ""

    init {
        SseConnectionHolder.eventLiveData().observeForever {
            var view = lastView ?: activeView
            val logInfo = "last = ${lastView} active = $activeView"
            Timber.tag("FastComment").v(logInfo)
            if (it != null && view != null) {
                view.handleSseEvent(view, it)
            }
            lastView?.let {
                lastView = null
            }
        }
    }

    fun setActive(view: AISceneItemView) {
        // Switching views keeps the previous one as lastView, so the next event, such as its
        // Close, still reaches it.
        if (view != activeView) {
            lastView = activeView
        }
        activeView = view
    }

    fun clearActive(view: AISceneItemView) {
        if (lastView == view) {
            lastView = null
        }
        if (activeView == view) {
            activeView = null
        }
    }
}
