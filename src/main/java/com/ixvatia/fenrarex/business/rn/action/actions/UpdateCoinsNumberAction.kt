package com.ixvatia.fenrarex.business.rn.action.actions

import common.CodedException
import actionhandler.ActionHandler
import actionhandler.ActionModel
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
        // A safe cast with no number conversion. If "coinsNumber" arrives as an Int, such as 5, it
        // becomes null and the call fails with -2.
        val updateNumber = message["coinsNumber"] as? Long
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

        // Both values reach saveCoins as given, with no range check. Success is reported on the
        // calling thread.
        CoinsManager.saveCoins(updateNumber, updateTime)
        onSuccess?.invoke(emptyMap())
    }


}
