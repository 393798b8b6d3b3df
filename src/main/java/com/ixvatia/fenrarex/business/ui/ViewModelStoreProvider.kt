/*
 * Returns the activity's ViewModelStore when invoked, deferring the lookup until the function is
 * actually called.
 */
package com.ixvatia.fenrarex.business.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider<T : ComponentActivity>(private val activity: T) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
