/*
 * Shows a loading message for a bridge request. A null message is rejected with a coded error.
 * Otherwise the message is copied, the copy is marked with the loading type, and it is passed to
 * the action model on the main thread before success is reported.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ShowLoadingToastAction: ActionHandler {

    override fun execute(
        message: Map<String, Any?>?,
        preferCache: Boolean,
        onSuccess: ((Map<String, Any?>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        // A null message reports code -2 and returns early, so nothing is launched or shown.
        if (message == null) {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.ShowLoadingToast.CustomError"
                )
            )
            return
        }
        Timber.v("message --> $message")
        val map = HashMap<String, Any?>()
        map.putAll(message)
        // Any "type" entry the caller sent is overwritten in the copy.
        map["type"] = "loading"
        // The copy tagged with "type" is handed on, not the original message
        getScope().launch(Dispatchers.Main) {
            actionModel.showMessage(map)
            onSuccess?.invoke(emptyMap())
        }
    }
}
