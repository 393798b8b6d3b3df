/*
 * Scheme handler forwarding the view and parameter map to SchemeActions.handleParamsAction,
 * exactly as ViewParamsActionN does.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewParamsActionP : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleParamsAction(view, defaultParams)
    }
}
