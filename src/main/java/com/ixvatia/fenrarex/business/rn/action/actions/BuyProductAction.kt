/*
 * Starts an in-app purchase from a bridge action call and reports the outcome through the supplied
 * callbacks. Product id and type are read from the map. When both are present, an analytics event
 * is logged and a coroutine runs the purchase flow. For subscriptions it refreshes VIP equity on
 * the IO dispatcher before signalling success. Missing parameters fail at once with code -2, while
 * a failed or throwing purchase fails with code -1.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.pay.PurchaseManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.CodedException
import timber.log.Timber
import bridge.ActionHandler
import bridge.ActionModel

class BuyProductAction : ActionHandler {
    override fun execute(
        map: Map<String, Any?>?, actionId: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        val productId = map?.get("productId") as? String
        val productType = map?.get("productType") as? String

        Timber.v("message: $map, productId: $productId, productType: $productType")

        // Both values must be non-null and non-empty; a missing key, a non-String value or an
        // empty string all take the -2 branch below.
        if (!productType.isNullOrEmpty() && !productId.isNullOrEmpty()) {
            AnalysisManager.getInstance().log(
                "develop_buy_exe_buy",
                mapOf(
                    "productId" to productId,
                    "productType" to productType
                )
            )
            scope().launch {
                try {
                    // The product id is lowercased before it reaches the purchase flow, so "Gold"
                    // and "gold" request the same product.
                    val result = PurchaseManager.launchPurchaseFlow(productId.lowercase())
                    Timber.v("购买状态 $result")
                    if (!result) {
                        onFailure?.invoke(CodedException(-1, "购买错误"))
                    } else {
                        withContext(Dispatchers.IO) {
                            // Only an exact, case-sensitive "sub" triggers the equity refresh, and
                            // onSuccess is invoked only after that refresh returns.
                            if (productType.equals("sub")) {
                                UserSessionManager.fetchVipEquity()
                            }
                        }
                        onSuccess?.invoke(emptyMap())
                    }
                } catch (err: Exception) {
                    Timber.v("购买出错 ${err.message}")
                    onFailure?.invoke(CodedException(-1, "购买错误"))
                }
            }
        } else {
            onFailure?.invoke(
                CodedException(-2, ("Dobuy error"))
            )
        }
    }
}
