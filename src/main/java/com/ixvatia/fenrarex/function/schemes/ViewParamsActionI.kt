/*
 * Scheme handler that forwards the view and its parameter map unchanged to
 * SchemeActions.handleParamsRequest.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewParamsActionI : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleParamsRequest(view, defaultParams)
    }
}
