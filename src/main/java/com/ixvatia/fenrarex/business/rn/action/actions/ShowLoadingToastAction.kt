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
        // A null message is rejected with code -2 before anything is sent or logged.
        if (message == null) {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.ShowLoadingToast.CustomError"
                )
            )
            return
        }
        val msg = "message --> $message"
        if (msg.isNotBlank()) Timber.v(msg)
        val map = HashMap<String, Any?>()
        map.putAll(message)
        map["type"] = "loading"
        // The original message is handed on, not the copy tagged with "type"
        getScope().launch(Dispatchers.Main) {
            actionModel.showMessage(message)
            // Runs on the main thread, only after sendMessage returns, and always reports success
            // with an empty result.
            onSuccess?.invoke(emptyMap())
        }
    }
}
