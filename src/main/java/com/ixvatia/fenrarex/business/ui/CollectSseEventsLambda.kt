/*
 * Suspends while collecting the activity's view-model event flow, passing each event to an
 * SseEventCollector.
 */
package com.ixvatia.fenrarex.business.ui

class CollectSseEventsLambda(
    private val activity: ImageRizzAiActivity,
) {

    suspend fun collect() {
        activity.viewModel.events.collect(
            SseEventCollector(activity = activity),
        )
    }
}
