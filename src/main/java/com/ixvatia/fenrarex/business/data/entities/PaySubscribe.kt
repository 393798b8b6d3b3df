package com.ixvatia.fenrarex.business.data.entities

/**

 *PaySubscribe
 *
 */
data class PaySubscribe(
    val productId: String,
    val purchaseToken: String,
)
