/*
 * Refreshes the given action model on the main dispatcher, then reports success with an empty map;
 * onFailed is never called.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import bridge.ActionHandler
import bridge.ActionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RefreshActionModelAction : ActionHandler {
    override fun execute(
        message: Map<String, Any?>?,
        needAuth: Boolean,
        callback: ((Map<String, Any>) -> Unit)?,
        onFailed: ((e: Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        scope().launch(Dispatchers.Main) {
            actionModel.refresh()
            // Runs only after refresh() returns.
            callback?.invoke(emptyMap())
        }
    }
}
