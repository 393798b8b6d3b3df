/*
 * Scheme handler forwarding the view and parameter map to SchemeActions.handleParamsAction, the
 * same call ViewParamsActionO and ViewParamsActionP make.
 */
package com.ixvatia.fenrarex.function.schemes

import android.view.View

internal object ViewParamsActionN : (View, Map<String, String>) -> Unit {
    override fun invoke(view: View, defaultParams: Map<String, String>) {
        SchemeActions.handleParamsAction(view, defaultParams)
    }
}
