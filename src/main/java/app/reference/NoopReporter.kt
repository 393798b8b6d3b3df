/*
 * A listener that reports itself as disabled and ignores every error and event it receives.
 */
package app.reference

import com.facebook.common.references.SharedReference

class NoopReporter : ErrorListener {
    override fun isEnabled(): Boolean = false

    override fun onError(reference: SharedReference<Any>, e: Throwable?) {
    }

    override fun onEvent(event: ErrorListener.Event?) {
    }
}
