/*
 * Returns the activity's default ViewModelProvider.Factory, read from the activity at each invoke
 * rather than when the provider is built.
 */
package com.ixvatia.fenrarex.business.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
