// Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store
// app to connect. Only the members the app calls. Without a store ([PlayStoreStandIn.store] null,
// the default) every request answers BILLING_UNAVAILABLE: nothing can be bought.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.Executors

/**
 * What a Play Store would hold for this device: its catalogue and the purchases it owns. Null
 * means no store (unpaid). Only test code sets one.
 */
object PlayStoreStandIn {
    class Store(val products: List<ProductDetails>) {
        val purchases = mutableListOf<Purchase>()
        /** Told of each new purchase, as the store's server would record it. */
        var onPurchased: ((Purchase) -> Unit)? = null
    }

    @Volatile var store: Store? = null
}

class BillingResult(val responseCode: Int, val debugMessage: String = "") {
    override fun toString() = "BillingResult($responseCode, $debugMessage)"
}

/**
 * Here onBillingServiceDisconnected has an empty default and nothing in this file calls it. In the
 * Play Billing library both methods of this listener are abstract.
 */
fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected() {}
}
fun interface PurchasesUpdatedListener { fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) }
fun interface PurchasesResponseListener { fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) }
fun interface ProductDetailsResponseListener { fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>) }
fun interface AcknowledgePurchaseResponseListener { fun onAcknowledgePurchaseResponse(result: BillingResult) }
fun interface ConsumeResponseListener { fun onConsumeResponse(result: BillingResult, purchaseToken: String) }

class PendingPurchasesParams private constructor() {
    class Builder {
        fun enablePrepaidPlans() = this
        fun enableOneTimeProducts() = this
        fun build() = PendingPurchasesParams()
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val name: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(
        val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String,
        val billingPeriod: String, val billingCycleCount: Int,
    )
    override fun toString() = "ProductDetails($productId, $productType)"
}

class Purchase(val products: List<String>, val purchaseToken: String, val orderId: String, val purchaseTime: Long) {
    var purchaseState = PurchaseState.PURCHASED
        internal set
    var isAcknowledged = false
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class QueryProductDetailsParams private constructor(val products: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var id = ""
            private var type = ""
            fun setProductId(id: String) = apply { this.id = id }
            fun setProductType(type: String) = apply { this.type = type }
            fun build() = Product(id, type)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }
    class Builder {
        private var list = emptyList<Product>()
        fun setProductList(list: List<Product>) = apply { this.list = list }
        fun build() = QueryProductDetailsParams(list)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var type = ""
        fun setProductType(type: String) = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(val products: List<ProductDetailsParams>, val accountId: String?) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder {
            private var details: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(details: ProductDetails) = apply { this.details = details }
            fun setOfferToken(token: String) = apply { offerToken = token }
            fun build() = ProductDetailsParams(details, offerToken)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }
    class Builder {
        private var list = emptyList<ProductDetailsParams>()
        private var accountId: String? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun setObfuscatedAccountId(id: String) = apply { accountId = id }
        fun build() = BillingFlowParams(list, accountId)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = ConsumeParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

/**
 * The client. Answers come on one background thread, in the order asked, as the service's
 * callbacks would come later than the call; purchase updates come on the main thread.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_NOT_OWNED = 8
    }
    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }
    object ConnectionState {
        const val DISCONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
        const val CLOSED = 3
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        /**
         * build succeeds without a listener and without enablePendingPurchases, and ignores the
         * context. The Play Billing library's build throws IllegalArgumentException when either
         * the listener or pending-purchase support is missing.
         */
        fun build() = BillingClient(listener)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "billing-stand-in").apply { isDaemon = true } }

    @Volatile var connectionState = ConnectionState.DISCONNECTED
        private set
    val isReady: Boolean get() = connectionState == ConnectionState.CONNECTED

    fun startConnection(listener: BillingClientStateListener) {
        connectionState = ConnectionState.CONNECTING
        worker.execute {
            if (PlayStoreStandIn.store == null) {
                connectionState = ConnectionState.DISCONNECTED
                listener.onBillingSetupFinished(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Play Store not available"))
            } else {
                connectionState = ConnectionState.CONNECTED
                listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
            }
        }
    }

    fun endConnection() {
        connectionState = ConnectionState.CLOSED
    }

    /** The store when connected, else null with the answer to give. */
    private fun connected(): PlayStoreStandIn.Store? = PlayStoreStandIn.store?.takeIf { isReady }

    private fun unavailable() = BillingResult(
        if (PlayStoreStandIn.store == null) BillingResponseCode.BILLING_UNAVAILABLE else BillingResponseCode.SERVICE_DISCONNECTED,
        "Billing service not connected")

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        worker.execute {
            val store = connected() ?: return@execute listener.onProductDetailsResponse(unavailable(), emptyList())
            val found = params.products.mapNotNull { p ->
                store.products.firstOrNull { it.productId == p.productId && it.productType == p.productType }
            }
            listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found)
        }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        worker.execute {
            val store = connected() ?: return@execute listener.onQueryPurchasesResponse(unavailable(), mutableListOf())
            val owned = synchronized(store) {
                store.purchases.filter { p -> store.products.any { it.productId in p.products && it.productType == params.productType } }
            }
            listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned.toMutableList())
        }
    }

    /** Buys the first product of the flow at once (there is no purchase sheet to show). */
    fun launchBillingFlow(activity: Activity?, params: BillingFlowParams): BillingResult {
        val store = connected() ?: return unavailable()
        val details = params.products.firstOrNull()?.productDetails
            ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product details")
        if (store.products.none { it.productId == details.productId }) {
            return BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product ${details.productId}")
        }
        val purchase = Purchase(listOf(details.productId), UUID.randomUUID().toString(),
            "GPA." + UUID.randomUUID(), System.currentTimeMillis())
        synchronized(store) { store.purchases.add(purchase) }
        store.onPurchased?.invoke(purchase)
        // The result comes once the purchase sheet closes, on the main thread.
        mainHandler.post { listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase)) }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        worker.execute {
            val store = connected() ?: return@execute listener.onAcknowledgePurchaseResponse(unavailable())
            val purchase = synchronized(store) { store.purchases.firstOrNull { it.purchaseToken == params.purchaseToken } }
                ?: return@execute listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.ITEM_NOT_OWNED))
            purchase.isAcknowledged = true
            listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))
        }
    }

    /** Consuming gives up ownership, so the item can be bought again. */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        worker.execute {
            val store = connected() ?: return@execute listener.onConsumeResponse(unavailable(), params.purchaseToken)
            val removed = synchronized(store) { store.purchases.removeAll { it.purchaseToken == params.purchaseToken } }
            listener.onConsumeResponse(
                BillingResult(if (removed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
        }
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }
}
