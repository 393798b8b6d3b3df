/*
 * Answers a bridge request for store product details. It reads productIds from the message and
 * lowercases them, then queries BillingManager on the IO dispatcher. Each returned product becomes
 * a flat map under its product id, and the whole set goes to success as {"products": data}. A
 * missing or non-list productIds, an empty query result, or any exception thrown while querying or
 * converting goes to failed instead.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.android.billingclient.api.BillingClient
import com.ixvatia.fenrarex.business.pay.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.CodedException
import timber.log.Timber
import bridge.ActionHandler
import bridge.ActionModel

class FetchProductsAction : ActionHandler {
    override fun handle(
        message: Map<String, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        // Both callbacks are invoked from this IO coroutine, not the main thread.
        scope.launch(Dispatchers.IO) {
            Timber.v("message?.get(\"productIds\") = ${message?.get("productIds")}")
            Timber.v("message?.get(\"productIds\") = ${message?.get("productIds") as? List<String>}")

            (message?.get("productIds") as? List<String>)?.map { it.lowercase() }?.let { productIds ->
                Timber.v("productIds = $productIds")
                // runCatching turns exceptions from the query or the price parsing into a call to
                // failed through onFailure.
                kotlin.runCatching {
                    val productInfoList = BillingManager.queryProductInfo(productIds)

                    val data = mutableMapOf<String, Map<String, Any>>()
                    // return@launch leaves the whole coroutine. For an empty result it skips both
                    // success and onFailure, so failed receives only this CodedException(-2).
                    if (productInfoList.isEmpty()) {
                        failed?.invoke(CodedException(-2, "商品列表为空"))
                        return@launch
                    }

                    productInfoList.forEach { productInfo ->
                        Timber.v("productInfo.productType: ${productInfo.productType}")
                        // Product types other than INAPP and SUBS fall through and get no entry in
                        // data.
                        when (productInfo.productType) {
                            BillingClient.ProductType.INAPP -> {
                                val productId = productInfo.productId

                                // 获取一次性购买的价格信息
                                val oneTimeOffer = productInfo.oneTimePurchaseOfferDetails
                                val formattedPrice = oneTimeOffer?.formattedPrice ?: ""

                                // 提取价格数值
                                val price = formattedPrice.toString()
                                    .replace(Regex("[^\\d.]"), "").toDouble()
                                val currencyCode = oneTimeOffer?.priceCurrencyCode ?: ""

                                // One-time products are always reported as "consumable", with a
                                // fixed discount of 1.0.
                                data[productId] = mapOf(
                                    "type" to "consumable",
                                    "productId" to productInfo.productId,
                                    "name" to productInfo.name,
                                    "price" to price,
                                    "currencyCode" to currencyCode,
                                    "discount" to 1.0 // 非订阅商品无折扣
                                )
                            }

                            BillingClient.ProductType.SUBS -> {
                                // 处理订阅商品
                                productInfo.subscriptionOfferDetails?.let { offers ->
                                    if (offers.isNotEmpty()) {
                                        // Every pricing phase of every offer writes to the same
                                        // data[productId] key. The last phase of the last offer
                                        // wins, e.g. phases [trial, 9.99] leave the 9.99 entry.
                                        offers.forEach { offer ->
                                            offer.pricingPhases.pricingPhaseList.forEach { phase ->
                                                // 免费或无法解析的价格记为 0
                                                val priceDouble = when {
                                                    phase.formattedPrice.equals(
                                                        "免费",
                                                        ignoreCase = true
                                                    ) -> 0.0

                                                    phase.formattedPrice.isNotBlank() -> {
                                                        try {
                                                            phase.formattedPrice
                                                                .replace(Regex("[^\\d.]"), "")
                                                                .toDouble()
                                                        } catch (e: NumberFormatException) {
                                                            0.0
                                                        }
                                                    }

                                                    else -> 0.0
                                                }
                                                val productId = productInfo.productId
                                                // discount carries priceAmountMicros, e.g. 9.99 is
                                                // 9990000. trialPeriod carries the phase's billing
                                                // period string, e.g. "P1M", and billingCycle
                                                // carries its cycle count.
                                                data[productId] = mapOf(
                                                    "type" to "subscription",
                                                    "productId" to productInfo.productId,
                                                    "name" to productInfo.name,
                                                    "desc" to productInfo.description,
                                                    "price" to priceDouble,
                                                    "currencyCode" to phase.priceCurrencyCode,
                                                    "billingCycle" to phase.billingCycleCount,
                                                    "trialPeriod" to phase.billingPeriod,
                                                    "discount" to phase.priceAmountMicros
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Timber.v("查询成功的数据 $data")
                    // Runs only after every product has been converted. Subscriptions with null or
                    // empty offer lists are absent from data.
                    success?.invoke(mapOf("products" to data))
                }.onFailure {
                    Timber.v("查询失败---> ${it.message}")
                    // The CodedException built here for the empty result never reaches this point,
                    // because return@launch exits first.
                    failed?.invoke(it)
                }
            } ?: run {
                // Reached when the message is null, or productIds is absent or not a List. It uses
                // the same code -2 as the empty-result case, but with a different message.
                Timber.v("转换失败")
                failed?.invoke(
                    CodedException(
                        -2,
                        "PageAdapter.FetchProductInfos.CustomError"
                    )
                )

            }
        }
    }
}
