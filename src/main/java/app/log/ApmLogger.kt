/*
 * Plants Timber trees that hand each log call to a caller-supplied callback. When asked, a tree
 * also prints the message through DebugTree with LOG_PREFIX in front of the tag.
 */
package app.log

import timber.log.Timber

object ApmLogger {
    const val LOG_PREFIX = "云帆:"

    class ApmTree(private val withPrefix: Boolean, private val apmLog: (priority: Int, tag: String?, message: String) -> Unit) : Timber.DebugTree(){
        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?
        ) {
            // With withPrefix false, this tree prints nothing itself, and the callback still gets
            // the unprefixed tag.
            if (withPrefix){
                super.log(priority, "$LOG_PREFIX$tag", message, t)
            }
            apmLog(priority, tag, message)
        }
    }

    fun addApmLogger(withPrefix: Boolean, apmLog: (priority: Int, tag: String?, message: String) -> Unit){
        // Each call plants another tree, so two calls send every message to both callbacks.
        Timber.plant(ApmTree(withPrefix, apmLog))
    }

}
