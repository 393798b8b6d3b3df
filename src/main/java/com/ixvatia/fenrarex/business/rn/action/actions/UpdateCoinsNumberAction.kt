/*
 * Saves a coin count sent over the bridge. The count and the update time are read from the
 * message. Only when both are present with usable types are they passed to CoinsManager.saveCoins,
 * and success is then reported with an empty map.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import common.CodedException
import bridge.ActionHandler
import bridge.ActionModel
import com.ixvatia.fenrarex.business.coins.CoinsManager

class UpdateCoinsNumberAction : ActionHandler {

    override fun execute(
        message: Map<String, Any?>?,
        preferCache: Boolean,
        onSuccess: ((Map<String, Any?>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        if (message == null) {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.UpdateCoinsNumber.CustomError"
                )
            )
            return
        }
        // JS numbers arrive as Double; any number is taken as a whole count.
        val updateNumber = (message["coinsNumber"] as? Number)?.toLong()
        // updateTime must itself be a Double. An Int or Long value fails the cast and ends in the
        // same -2 error.
        val updateTime = message["updateTime"] as? Double
        if (updateNumber == null || updateTime == null) {
            onError?.invoke(
                CodedException(
                    -2,
                    "PageAdapter.UpdateCoinsNumber.CustomError"
                )
            )
            return
        }

        CoinsManager.saveCoins(updateNumber, updateTime)
        onSuccess?.invoke(emptyMap())
    }


}
