/*
 * Scheme handler that ignores the parameter map and passes only the view to
 * SchemeActions.handleViewAction.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewActionM : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleViewAction(view)
    }
}
