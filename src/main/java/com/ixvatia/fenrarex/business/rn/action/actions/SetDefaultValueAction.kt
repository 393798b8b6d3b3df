/*
 * Stores a string key-value pair from the bridge in MmkvStore on the main dispatcher, and also
 * saves the coin balance through CoinsManager when the key is the coin vault key.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import bridge.ActionHandler
import bridge.ActionModel
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.utils.MmkvStore
import common.CodedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetDefaultValueAction : ActionHandler {

    override fun execute(
        message: Map<String, Any?>?,
        needAuth: Boolean,
        callback: ((Map<String, Any>) -> Unit)?,
        onFailed: ((e: Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        val key = message?.get("key") as? String
        val value = message?.get("value") as? String
        if (key == null || value == null) {
            onFailed?.invoke(CodedException(-2, "PageAdapter.SetDefaultValue.CustomError"))
            return
        }
        scope().launch(Dispatchers.Main) {
            // A non-numeric value saves 0 coins, yet the raw string, such as "abc", is still
            // written to MmkvStore below.
            if (key == "CoinVault.coins.current") {
                val vaultInt = value.toLongOrNull() ?: 0L
                CoinsManager.saveCoins(vaultInt)
            }
            MmkvStore.getInstance().putString(key, value)
            callback?.invoke(emptyMap())
        }
    }

}
