/*
 * Forwards a toast request from the bridge. A non-null message is copied, tagged as a toast, and
 * given to the action model's showMessage. A null message gets a coded error.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ToastAction : ActionHandler {

    override fun execute(
        message: Map<String, Any?>?,
        preferCache: Boolean,
        onSuccess: ((Map<String, Any?>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {

        Timber.v("message 111--> $message")
        // Null yields code -2 and an early return, so no coroutine is launched.
        if (message == null) {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.Toast.CustomError"
                )
            )
            return
        }
        Timber.v("message --> $message")
        val map = HashMap<String, Any?>()
        // Copying leaves the caller's map untouched, and any "type" the caller sent is replaced in
        // the copy.
        map.putAll(message)
        map["type"] = "toast"
        // The copy tagged "type" = "toast" is sent. Success is reported on the main thread with an
        // empty map.
        getScope().launch(Dispatchers.Main) {
            actionModel.showMessage(map)
            onSuccess?.invoke(emptyMap())
        }
    }


}
