/*
 * Scheme handler that ignores the parameter map and passes only the view to
 * SchemeActions.handleViewShortcut.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewParamsActionK : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleViewShortcut(view)
    }
}
