/*
 * Adapts a plain (CoroutineContext, Throwable) lambda into a CoroutineExceptionHandler context
 * element, so launchWithHandler can accept any function; handleException only delegates to it.
 */
package app.ui.ext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LaunchExceptionHandler(
    private val handler: (CoroutineContext, Throwable) -> Unit,
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.invoke(context, exception)
    }
}
