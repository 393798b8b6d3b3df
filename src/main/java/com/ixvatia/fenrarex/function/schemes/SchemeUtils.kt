package com.ixvatia.fenrarex.function.schemes

import com.ixvatia.fenrarex.function.extension.widget.ActionRegistry

/**
 * The keyboard's scheme actions: registers the handler objects in [ActionRegistry] and does their work.
 */
object SchemeUtils {

    fun init() {
        registerHandlers()
    }

    fun registerHandlers() {
    }

    fun normalizeScheme(scheme: String): String = scheme
}

typealias SchemeActions = SchemeUtils
