/*
 * Returns the activity's ViewModelStore, read from the activity at each invoke rather than when
 * the provider is built.
 */
package com.ixvatia.fenrarex.business.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
