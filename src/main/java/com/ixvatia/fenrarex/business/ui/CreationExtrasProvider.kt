/*
 * Supplies ViewModel creation extras on demand: the given producer's result if one is produced,
 * otherwise the activity's default extras.
 */
package com.ixvatia.fenrarex.business.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProvider<T : ComponentActivity>(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: T
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the defaults when the producer itself is null and also when it returns
        // null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
