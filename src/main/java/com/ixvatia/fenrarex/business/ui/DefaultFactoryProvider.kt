/*
 * Defers reading the activity's default ViewModel factory until the function is invoked, so it is
 * read at call time, not at construction.
 */
package com.ixvatia.fenrarex.business.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultFactoryProvider<T : ComponentActivity>(private val activity: T) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
