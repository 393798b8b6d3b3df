/*
 * Maps scheme strings to handlers that take a view and string parameters, and normalizes the
 * scheme on each lookup before reading the map.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.view.View
import com.ixvatia.fenrarex.function.schemes.SchemeUtils

object ActionRegistry {
    private val handlers = mutableMapOf<String, (View, Map<String, String>) -> Unit>()

    fun registerHandler(scheme: String, action: (View, Map<String, String>) -> Unit) {
        handlers[scheme] = action
    }

    fun getHandler(scheme: String): ((View, Map<String, String>) -> Unit)? {

        // Fills the map through SchemeUtils on the first lookup that finds it empty.
        if (handlers.isEmpty()) {
            SchemeUtils.registerHandlers()
        }

        return handlers[SchemeUtils.normalizeScheme(scheme)]
    }

}
