/*
 * Creates one shared coroutine scope on the IO dispatcher the first time scope is read. Its
 * SupervisorJob keeps a failed child from cancelling the others, and uncaught exceptions are only
 * logged.
 */
package com.ixvatia.fenrarex.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

object SseScopeHolder {

    private val scopeLazy = lazy {
        CoroutineScope(
            SupervisorJob()
                    + Dispatchers.IO
                    + CoroutineName("SSEManagerScope")
                    + CoroutineExceptionHandler { _, throwable ->
                Timber.d("CoroutineExceptionHandler: ${throwable.message}")
            }
        )
    }

    val scope: CoroutineScope by scopeLazy
}
