/*
 * Scheme handler that forwards the view and its parameter map unchanged to
 * SchemeActions.handleTypeParams.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewParamsActionQ : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleTypeParams(view, defaultParams)
    }
}
