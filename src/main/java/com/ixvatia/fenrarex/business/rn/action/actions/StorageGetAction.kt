/*
 * Reads one string from the MMKV store for a bridge request and returns it as value; a request
 * without a string key fails with MissingKeyError.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.ixvatia.utils.MmkvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.CodedException
import timber.log.Timber
import bridge.ActionHandler
import bridge.ActionModel

class StorageGetAction : ActionHandler {
    override fun execute(
        requestMessage: Map<String, Any?>?,
        isSync: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActionModel,
    ) {
        val message = "mesasge ---> $requestMessage"
        Timber.tag("YSRNCore").v(message)
        // A non-string key, such as a number, is treated as missing.
        val key = requestMessage?.get("key") as? String
        if (key == null) {
            failed?.invoke(MissingKeyError())
            return
        } else {
            scope.launch(Dispatchers.Main) {
                // A key with no stored string yields "", so the caller sees the same reply for
                // absent and empty values.
                val value = MmkvStore.getInstance().getString(key) ?: ""
                success?.invoke(
                    mapOf("value" to value)
                )
            }
        }
    }

    class MissingKeyError :
        CodedException(-2, "PageAdapter.GetDefaultValue.CustomError")
}
