/*
 * Runs the given block on the main dispatcher, suspending the caller until it finishes.
 */
package com.ixvatia.fenrarex.business.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendRequestOnMain(sendRequest: () -> Unit) =
    withContext(Dispatchers.Main) { sendRequest() }
