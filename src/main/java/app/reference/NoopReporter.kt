package app.reference

import app.tracking.Reference

/**
 * Always reports itself disabled and ignores every error and event.
 */
class NoopReporter : ErrorListener {
    override fun isEnabled(): Boolean = false

    override fun onError(reference: Reference<Any>, e: Throwable?) {
    }

    override fun onEvent(event: ErrorListener.Event?) {
    }
}
