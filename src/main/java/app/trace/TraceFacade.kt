/*
 * Sends tracing calls to one optional delegate shared across the process, which registerDelegate
 * sets or clears. While no delegate is set, each call does nothing or returns a fallback: the
 * input runnable, false or null. Each method reads the volatile field once into a local, so a
 * concurrent swap cannot clear it between the check and the call. A null argument stops the call
 * before it reaches the delegate.
 */
package app.trace

import com.facebook.infer.annotation.PropagatesNullable

object TraceFacade {
    @JvmField
    @Volatile
    var delegate: TraceDelegate? = null

    interface TraceDelegate {
        fun wrapRunnable(runnable: Runnable, tag: String): Runnable?
        fun isTracing(): Boolean
        fun logError(message: Any, t: Throwable)
        fun getTraceValue(name: String): Any?
        fun startTrace(message: Any, tag: String?): Any?
        fun endTrace(runnable: Any)
    }

    @JvmStatic
    fun wrapRunnable(@PropagatesNullable runnable: Runnable?, tag: String?): Runnable? {
        // With no delegate the runnable comes back unchanged, null included. A null tag reaches
        // the delegate as an empty string.
        val d = delegate ?: return runnable
        runnable ?: return null
        return d.wrapRunnable(runnable, tag ?: "")
    }

    @JvmStatic
    fun isTracing(): Boolean {
        val d = delegate ?: return false
        return d.isTracing()
    }

    @JvmStatic
    fun logError(message: Any?, t: Throwable) {
        delegate?.let { d ->
            message?.let { d.logError(it, t) }
        }
    }

    @JvmStatic
    fun getTraceValue(name: String?): Any? {
        val d = delegate ?: return null
        name ?: return null
        return d.getTraceValue(name)
    }

    @JvmStatic
    fun startTrace(message: Any?, tag: String?): Any? {
        val d = delegate ?: return null
        message ?: return null
        return d.startTrace(message, tag)
    }

    @JvmStatic
    fun endTrace(runnable: Any?) {
        delegate?.let { d ->
            runnable?.let { d.endTrace(it) }
        }
    }

    @JvmStatic
    fun registerDelegate(delegate: TraceDelegate?) {
        this.delegate = delegate
    }
}
