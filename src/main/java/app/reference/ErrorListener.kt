package app.reference

import com.facebook.common.references.SharedReference

/**
 * Told about references that were never closed; a listener that is not enabled ignores them.
 */
interface ErrorListener {
    fun isEnabled(): Boolean

    fun onError(reference: SharedReference<Any>, e: Throwable?)

    fun onEvent(event: Event?)

    interface Event
}
