package com.ixvatia.fenrarex.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.k1_2
import kotlinx.coroutines.m3_2
import timber.log.Timber

object SseScopeHolder {

    /**
     * The scope is built on first access and then shared. The handler only logs uncaught
     * exceptions from its coroutines.
     */
    private val scopeLazy = lazy {
        CoroutineScope(
            m3_2.c()
                    + k1_2.c()
                    + CoroutineName("SSEManagerScope")
                    + CoroutineExceptionHandler { _, throwable ->
                "CoroutineExceptionHandler: ${throwable.message}".let { if (it.isNotBlank()) Timber.d(it) }
            }
        )
    }

    val scope: CoroutineScope by scopeLazy
}
