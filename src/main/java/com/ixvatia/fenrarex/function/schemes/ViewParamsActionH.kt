/*
 * Scheme handler that forwards the view and its parameter map unchanged to
 * SchemeActions.handleViewParamsSwitch.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewParamsActionH : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleViewParamsSwitch(view, defaultParams)
    }
}
