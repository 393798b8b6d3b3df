/*
 * Wraps the Play Billing client in a process-wide singleton that connects, queries product
 * details, launches purchases and finishes them. Product queries fill productDetailsCache, which
 * launchPurchaseFlow reads to build the flow and handlePurchase reads to choose between the
 * subscription path and the in-app path. A purchase result arrives through onPurchasesUpdated or a
 * restore query. It is recorded with OrderDbManager, checked on the server through BillingManager,
 * and then acknowledged or consumed, after which the stored order is set to purchaseState 1. The
 * suspended caller of launchPurchaseFlow is resumed through a continuation kept per productId, and
 * network callbacks registered at first use reconnect or end the connection as internet comes and
 * goes.
 */
package com.ixvatia.fenrarex.business.pay

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.entities.PaySubscribe
import com.ixvatia.fenrarex.business.db.manager.OrderDbManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.utils.SseScopeHolder
import app.billing.GooglePayOrder
import common.CodedException
import java.util.Currency
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

object PurchaseManager {
    private const val logTag = "BillingClientManagerTAG"

    /**
     * Maps each currency code to its display symbol and is filled once in init from every currency
     * the JVM knows. Currency.symbol uses the default locale at that moment, so USD may read as
     * "$" or "US$".
     */
    private val currencySymbols: MutableMap<String, String> = ArrayMap()

    /**
     * Filled by putProductDetails after each successful query and keyed by productId; nothing here
     * removes entries. launchPurchaseFlow cannot start a purchase for an id missing here, and
     * handlePurchase reads the product type from it.
     */
    private val productDetailsCache: MutableMap<String, ProductDetails> = mutableMapOf()
    /**
     * This is the looper of whichever thread first touches this object, and it is null on a thread
     * without one; the handler below then falls back to the main looper.
     */
    private val mainLooper = Looper.myLooper()

    private val handler = Handler(mainLooper ?: Looper.getMainLooper())

    /**
     * Both fields are set once in registerNetworkCallback during init and keep the callback
     * referenced.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Keyed by productId; handlePurchase takes the entry out to resume the caller waiting in
     * launchPurchaseFlow.
     */
    private val pendingContinuations = mutableMapOf<String, CancellableContinuation<Boolean>?>()
    /**
     * Holds the last continuation handed out by launchPurchaseFlow, whatever the product.
     * onPurchasesUpdated fails this one on any non-OK result, because an error callback carries no
     * purchase that could be mapped back to a productId.
     */
    private var pendingContinuation: CancellableContinuation<Boolean>? = null

    /**
     * Built on first use of billingClient from the BaseApp instance, with purchaseUpdateListener
     * receiving purchase results. Pending purchases are enabled for one-time products and prepaid
     * plans, so PENDING purchases can reach the listeners.
     */
    private val billingClientLazy = lazy {
        BillingClient.newBuilder(BaseApp.requireInstance()).setListener(purchaseUpdateListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enablePrepaidPlans().enableOneTimeProducts()
                    .build()
            )
            .build()
    }

    private val billingClient: BillingClient by billingClientLazy

    /**
     * Posted with a delay after a disconnect; connectIfIdle re-checks the state when it runs, so a
     * post that arrives after a connection has already restarted does nothing.
     */
    private val reconnectRunnable = Runnable { connectIfIdle() }

    /**
     * Receives the outcome of flows started with launchBillingFlow, including error codes such as
     * a user cancel.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { result, list ->
        onPurchasesUpdated(result, list)
    }

    /**
     * Shared by the SUBS and INAPP restore queries, so onPurchasesQueried runs once per product
     * type for each queryAllPurchases call.
     */
    private val purchasesQueryListener = PurchasesResponseListener { billingResult, purchases ->
        onPurchasesQueried(billingResult, purchases)
    }

    /**
     * Other setup codes, including USER_CANCELED, are only logged and schedule no retry, so the
     * client stays unconnected until a later call or network change starts it again.
     */
    private val billingStateListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Timber.tag(logTag).v("billingClient 断开链接 开始重连")
            AnalysisManager.instance.log("develop_buy_connection_state", mapOf("state" to false,
                "cause" to "error", ))
            handler.postDelayed(reconnectRunnable, 1000)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    Timber.tag(logTag).v("billingClient 连接成功")
                    AnalysisManager.instance.log("develop_buy_connection_state", mapOf("state" to true, ))
                    // Restores purchases on every successful connect, which picks up any purchase
                    // an earlier session left unacknowledged.
                    queryAllPurchases()
                }

                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    Timber.v("用户取消连接")
                    AnalysisManager.instance.log("develop_buy_connection_state", mapOf("state" to false,
                        "cause" to "cancel", ))
                }

                else -> {
                    Timber.v("连接状态 ${billingResult.responseCode} ${billingResult.debugMessage}")
                }
            }
        }
    }

    /**
     * Runs on first access to the object, so BaseApp must already hold its instance. The network
     * callback registered here can be invoked soon after and start the billing connection.
     */
    init {
        Currency.getAvailableCurrencies().forEach {
            currencySymbols[it.currencyCode] = it.symbol
        }
        registerNetworkCallback()
    }

    // 确保链接
    fun ensureReadyAndRestore() {
        // Also called from the network callback. When the client is not ready, the restore below
        // is issued while setup is still running, and a successful setup then triggers a second
        // restore.
        if (!billingClient.isReady) {
           initBillingEnvironment()
        }
        queryAllPurchases()
    }

    /**
     * After endConnection the state is CLOSED, not DISCONNECTED, so connectIfIdle will not reopen
     * it; the next ensureReadyAndRestore or query sees isReady false and calls startConnection.
     */
    fun endBillingConnection() {
        billingClient.endConnection()
    }

    /**
     * Asks for one-time product details for each id. The list holds only ids the store knows, so
     * three ids with one unknown give two entries, and each entry is cached. A non-OK code resumes
     * the caller with an exception carrying the debug message.
     */
    suspend fun queryInAppProducts(
        productIds: List<String>
    ): List<ProductDetails> {
        // When the client is already connected, this runs a purchase restore as a side effect of
        // every query.
        startConnectionIfNeeded()
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
            productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP).build()
            }).build()
        // suspendCoroutine is not cancellable, so the caller stays suspended until the billing
        // callback answers, even if its scope is cancelled.
        return suspendCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                Timber.v("查询结果 ${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.v("商品列表 $productDetailsList")
                    AnalysisManager.instance.log("develop_buy_find_list", mapOf("productIds" to productIds,"type" to "内购", "state" to true,
                        "list_size" to productDetailsList.size))
                    // The details are cached before resuming so that a purchase launched right
                    // after this call finds them.
                    putProductDetails(productDetailsList)
                    continuation.resume(productDetailsList)
                } else {
                    AnalysisManager.instance.log("develop_buy_find_list", mapOf("productIds" to productIds,"type" to "内购", "state" to false))
                    Timber.v("查询失败 ${billingResult.responseCode} ${billingResult.debugMessage}")
                    continuation.resumeWithException(
                        Exception(
                            "Failed to query product details: ${billingResult.debugMessage}"
                        ))
                }
            }
        }
    }

    /**
     * 查询订单
     */
    @Synchronized
    fun queryAllPurchases() {
        // The @Synchronized lock covers only starting this thread. Each call creates a new thread,
        // and the queries and their callbacks run after the lock is released.
        thread {
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            // Subscriptions are requested first, then one-time products. Both answer through
            // purchasesQueryListener in whatever order the client completes them.
            billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesQueryListener)

            val inAppQueryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchasesAsync(inAppQueryParams, purchasesQueryListener)
        }
    }

    /**
     * Same flow as queryInAppProducts but for SUBS ids. The cached details carry the
     * subscriptionOfferDetails that launchPurchaseFlow takes its offer token from.
     */
    suspend fun querySubscriptionProducts(productIds: List<String>): List<ProductDetails> {
        Timber.v("订阅 productIds: $productIds")
        startConnectionIfNeeded()
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
                Timber.v("productId: $it")
                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS).build()
            }).build()
        return suspendCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                Timber.v("查询结果11 ${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    AnalysisManager.instance.log("develop_buy_find_list", mapOf("productIds" to productIds,"type" to "订阅", "state" to true,
                        "list_size" to productDetailsList.size))
                    Timber.v("商品详情 $productDetailsList")
                    putProductDetails(productDetailsList)
                    continuation.resume(productDetailsList)
                } else {
                    AnalysisManager.instance.log("develop_buy_find_list", mapOf("productIds" to productIds,"type" to "订阅", "state" to false))
                    Timber.v("查询失败 ${billingResult.responseCode}")
                    continuation.resumeWithException(
                        Exception(
                            "Failed to query product details: ${billingResult.debugMessage}"
                        ))
                }
            }
        }
    }

    /**
     * Returns false without launching when productId has no cached details or, for a subscription,
     * no first offer token, so a details query for the id must have succeeded first. Otherwise it
     * suspends until handlePurchase's server check resumes it with true. It fails with an
     * exception on a launch error, a non-OK purchase update or a server rejection.
     */
    suspend fun launchPurchaseFlow(
        productId: String,
    ): Boolean {
        startConnectionIfNeeded()
        // apply is inline, so each return false inside it returns from launchPurchaseFlow itself
        // and skips the billing flow.
        val productDetailsParamsList = listOf(BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            val productDetailInfo = productDetailsCache[productId]
            Timber.v("productDetailInfo: $productDetailInfo")
            AnalysisManager.instance.log("develop_buy_exe_buy", mapOf("productId" to productId,"selectProduct" to (productDetailInfo != null) ))
            productDetailInfo?.let { info ->
                setProductDetails(info)
                if (BillingClient.ProductType.SUBS == info.productType) {
                    // Only the first offer the store lists is used; a product with a trial offer
                    // and a base offer gets whichever comes first.
                    val offerToken = info.subscriptionOfferDetails?.getOrNull(0)?.offerToken
                    if (offerToken == null || setOfferToken(offerToken) == null) {
                        val errorMsg = "Offer token is missing for productId: $productId"
                        Timber.tag(logTag).v(errorMsg)
                        AnalysisManager.instance.log("develop_buy_exe_buy", mapOf("productId" to productId,"offerToken_is_null" to true ))
                        return false
                    }
                }
            } ?: return false
        }.build())
        // This continuation is cancellable: if the caller is cancelled, a later resume(true) is
        // ignored by kotlinx.coroutines, and the failure helpers check isActive before resuming.
        return suspendCancellableCoroutine { continuation ->

            val billingFlowParamsBuilder =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
            // Without a cached user, the account id is derived from an empty id.
            val userId = UserSessionManager.cachedUser?.userId ?: ""
            // The account id sent to the store is the hashed form from hashAccountId, so the same
            // user id always gives the same value.
            val billingFlowParams = billingFlowParamsBuilder
                .setObfuscatedAccountId(hashAccountId(userId))
                .build()
            // Uses whatever activity is on top. launchBillingFlow returns once the purchase screen
            // is shown, and the outcome comes later through purchaseUpdateListener.
            val billingResult = billingClient.launchBillingFlow(ActivityUtils.getTopActivity(), billingFlowParams)
            Timber.v("购买结果 $billingResult")
            Timber.v("购买结果 code: ${billingResult.responseCode} ${billingResult.debugMessage}")
            // Stored after the launch call returns. The productId key is read by handlePurchase
            // and the single field by onPurchasesUpdated's error branch; a second launch for the
            // same id replaces the earlier entry.
            pendingContinuations[productId] = continuation
            pendingContinuation = continuation
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                Timber.tag(logTag).v("Failed to launch billing flow, response code: ${billingResult.responseCode}")
                AnalysisManager.instance.log("develop_buy_exe_buy", mapOf("productId" to productId,"buy_success" to true, ))
                // Fails the caller at once, with the response code in the message.
                continuation.resumeWithException(
                    Exception("购买失败 ${billingResult.responseCode}")
                )
            } else {
                Timber.v("购买状态 成功 ${billingResult.responseCode}")
            }

        }
    }

    /**
     * Public entry point that only logs and then defers to startConnectionIfNeeded.
     */
    fun initBillingEnvironment() {
        if (!"开始调用billing 环境".isBlank()) {
            Timber.v("开始调用billing 环境")
        }
        startConnectionIfNeeded()
    }

    /**
     * Either starts a connection, whose setup listener restores purchases on success, or, when
     * already ready, restores purchases directly.
     */
    private fun startConnectionIfNeeded() {
        Timber.v("是否已经连接 ${billingClient.isReady}")
        if (!billingClient.isReady) {
            billingClient.startConnection(billingStateListener)
        } else {
            queryAllPurchases()
        }
    }

    /**
     * Acts only on DISCONNECTED. CONNECTING, CONNECTED and CLOSED are left alone, so two reconnect
     * posts in a row start at most the first attempt.
     */
    fun connectIfIdle() {
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            startConnectionIfNeeded()
        }
    }

    /**
     * Tracks only the default network. Gaining a network or a capability set with INTERNET
     * reconnects and restores, while losing INTERNET or the network ends the connection.
     * Capability changes can arrive repeatedly, and each one runs ensureReadyAndRestore.
     */
    private fun registerNetworkCallback() {
        connectivityManager =
            BaseApp.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                ensureReadyAndRestore()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    ensureReadyAndRestore()
                } else {
                    endBillingConnection()
                }
            }

            override fun onLost(network: Network) {
                endBillingConnection()
            }
        }
        // The !! cannot fail, because networkCallback is assigned just above.
        connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
    }

    /**
     * Second acknowledgement on the subscription path, sent after the server accepts the token. On
     * OK, onAcknowledgeComplete sets the stored order to purchaseState 1; the isSub flag is only
     * logged.
     */
    private fun acknowledgeNewPurchase(purchase: Purchase) {
        val isSub = purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged
        Timber.v("订阅 :$isSub")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { result ->
            onAcknowledgeComplete(purchase, result)
        }
    }

    /**
     * Acknowledges first and then always moves on to server verification in onAcknowledgeResult,
     * whatever the acknowledge code. acknowledgeToken sends nothing and calls no listener while
     * the client is not ready.
     */
    private fun acknowledgeSubscription(
        purchase: Purchase,
        productId: String,
        continuation: CancellableContinuation<Boolean>?
    ) {
        acknowledgeToken(purchase.purchaseToken) {
            onAcknowledgeResult(productId, purchase, continuation, it)
        }
    }

    /**
     * On true, the caller resumes with true and the token is consumed, which lets the product be
     * bought again and marks the order through onConsumeResult. A false answer or an exception
     * fails the caller instead. The purchase then stays unconsumed, so the next restore query
     * hands it to handlePurchase again.
     */
    private fun verifyInAppPurchase(
        purchase: Purchase,
        productId: String,
        continuation: CancellableContinuation<Boolean>?
    ) {
        SseScopeHolder.scope.launch(Dispatchers.IO) {
            try {
                val result = sendPurchaseToServer(
                    productId,
                    purchase.purchaseToken
                )
                if (result) {
                    continuation?.resume(true)
                    consumeToken(purchase.purchaseToken)
                } else {
                    completeWithServerFailure(continuation)
                }
            } catch (throwable: Exception) {
                failPendingPurchase(throwable, continuation)
            }
        }
    }

    /**
     * Finishes stored orders: subscriptions are acknowledged, and every other type, including an
     * empty one, is consumed. The callback runs once for each order whose request was sent, with
     * true for an OK code; orders met while the client is not ready get no callback.
     */
    fun acknowledgeAll(
        purchaseList: List<GooglePayOrder>,
        callback: (Boolean, GooglePayOrder) -> Unit
    ) {
        for (purchase in purchaseList) {
            if (purchase.productType == BillingClient.ProductType.SUBS) {
                if (billingClient.isReady) {
                    val params =
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    billingClient.acknowledgePurchase(params) { result ->
                        onSubsAcknowledged(callback, purchase, result)
                    }
                }
            } else {
                if (billingClient.isReady) {
                    val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    billingClient.consumeAsync(params) { result, value ->
                        onInAppConsumed(callback, purchase, result, value)
                    }
                }
            }
        }
    }

    fun acknowledgeToken(
        purchaseToken: String,
        listener: AcknowledgePurchaseResponseListener
    ) {
        if (billingClient.isReady) {
            val params =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
            billingClient.acknowledgePurchase(params, listener)
        }
    }

    /**
     * Results go to the shared consumeListener, which gets the token back and marks the matching
     * stored order.
     */
    fun consumeToken(token: String) {
        if (billingClient.isReady) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(token).build()
            billingClient.consumeAsync(params, consumeListener)
        }
    }


    /**
     * Returns the decimal Int hash of the id as text, so a negative hash keeps its minus sign. The
     * same id always yields the same string.
     */
    private fun hashAccountId(accountId: String): String {
        return accountId.hashCode().toString()
    }

    /**
     * Logs the acknowledge code and sends an analytics event stamped with the current time.
     */
    private fun reportSubscriptionStatus(billingResult: BillingResult) {
        Timber.v("订阅产品 确认订阅状态, 核销状态 ${billingResult.responseCode} ${billingResult.debugMessage}")
        AnalysisManager.instance.log("develop_buy_exe_buy", mapOf("type" to "不可重复", "state" to true,
            "cancel_after_verification_time" to System.currentTimeMillis() ))
    }

    fun logProductDetail(productId: String) {
        val productDetail = productDetailsCache[productId]
    }


    /**
     * Fails the caller with CodedException code -2 when the server answers false. A null
     * continuation, as on a restore, or one that is already finished or cancelled is left
     * untouched.
     */
    private fun completeWithServerFailure(continuation: CancellableContinuation<Boolean>?) {
        if (!"服务端返回为false".isBlank()) {
            Timber.v("服务端返回为false")
        }
        continuation?.takeIf { it.isActive && !it.isCancelled && !it.isCompleted }
            ?.resumeWithException(CodedException(-2, "server check error"))
    }

    /**
     * Passes the exception from the server call to the caller, under the same guard as
     * completeWithServerFailure.
     */
    private fun failPendingPurchase(
        throwable: Exception,
        continuation: CancellableContinuation<Boolean>?
    ) {
        Timber.v("服务端校验时出现异常 ${throwable.message}")
        continuation?.takeIf { it.isActive && !it.isCancelled && !it.isCompleted }
            ?.resumeWithException(throwable)
    }

    /**
     * Called from IO-dispatcher coroutines. The Boolean from BillingManager.subscribe decides
     * whether the purchase is completed, and any exception it throws reaches the callers' catch
     * blocks.
     */
    private suspend fun sendPurchaseToServer(
        productId: String,
        purchaseToken: String
    ): Boolean {
        Timber.v("购买的数据 productId: $productId , purchaseToken: $purchaseToken")
        return BillingManager.subscribe(PaySubscribe(productId, purchaseToken))
    }

    /**
     * associateBy keeps the last detail for a repeated productId, and putAll overwrites older
     * entries, so querying the same id twice leaves only the newer details.
     */
    private fun putProductDetails(
        it: List<ProductDetails>    ) {
        val productMap = it.associateBy { detail -> detail.productId }
        productDetailsCache.putAll(productMap)
    }

    /**
     * The second argument is the consumed purchase token, which onConsumeResult uses as the order
     * key.
     */
    private val consumeListener = ConsumeResponseListener { billingResult, va ->
        onConsumeResult(billingResult, va)
    }


    /**
     * Only PURCHASED entries are handled. A PENDING one is skipped here, so nothing resumes its
     * caller until a later update or restore brings it as PURCHASED.
     */
    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (!"购买成功的状态".isBlank()) {
                    Timber.v("购买成功的状态")
                }
                list?.forEach { purchase ->
                    Timber.v("商品purchaseState ${purchase.purchaseState}")
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Timber.tag(logTag).v("购买商品成功")
                        handlePurchase(purchase)
                    }
                }
            }
            else -> {
                // Any non-OK code, such as a user cancel, fails only the most recent launch
                // through pendingContinuation, and the map entry for that product stays in place.
                Timber.tag(logTag).v("错误 ${billingResult.responseCode}")
                try {
                    if (pendingContinuation?.isActive == true && pendingContinuation?.isCompleted == false && pendingContinuation?.isCancelled == false) {
                        pendingContinuation?.resumeWithException(Exception("error"))
                    }
                } catch (e: Exception) {
                    Timber.v("取消购买 error: ${e.message}")
                }
            }
        }
    }

    /**
     * Restore path: only purchased, not-yet-acknowledged entries are handled, so consumed or
     * acknowledged purchases are not reprocessed. A non-OK result is dropped.
     */
    private fun onPurchasesQueried(
        billingResult: BillingResult,
        list: MutableList<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.v("订单数量 ${list.size}")
            list.forEach { purchase ->
                Timber.v("订单的状态 ${purchase.purchaseState} 是否已经核销 = ${purchase.isAcknowledged}")
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    // Handle the purchase: send the purchase token to your server for verification.
                    handlePurchase(purchase)
                }
            }
        }
    }

    /**
     * Synchronized, so two callbacks for the same product cannot both take its continuation from
     * the map. Each product in a purchase gets its own order record, analytics event and finishing
     * path. If a subscription's details were never queried in this process, productType is null
     * and the purchase takes the in-app path, where it is verified and consumed.
     */
    @Synchronized
    private fun handlePurchase(purchase: Purchase) {
        purchase.products.forEach { productId ->
            val productDetail = productDetailsCache[productId]
            val productType = productDetail?.productType
            // Taken out, so a later restore of the same product does not resume a finished call.
            val continuation = pendingContinuations.remove(productId)
            // Written on IO without waiting; the type is stored as an empty string when details
            // are not cached.
            SseScopeHolder.scope.launch(Dispatchers.IO) {
                OrderDbManager.insertOrder(
                    GooglePayOrder(
                        purchase.purchaseToken,
                        productType ?: "",
                        purchase.purchaseTime,
                        0L,
                        0,
                        false,
                        productId
                    )
                )
            }
            AnalysisManager.instance.log("buy_success", mapOf("purchaseToken" to purchase.purchaseToken,
                "isAcknowledged" to purchase.isAcknowledged,
                "orderId" to purchase.orderId,
                "productId" to productId,
                "userId" to (UserSessionManager.cachedUser?.userId ?: ""),))
            if (productType == BillingClient.ProductType.SUBS) {
                acknowledgeSubscription(purchase, productId, continuation)
            } else {
                verifyInAppPurchase(purchase, productId, continuation)
            }

        }
    }

    /**
     * On OK, the order stored under this token is set to purchaseState 1 in the background; if
     * getOrder finds none, nothing is written. Failures are only logged.
     */
    private fun onAcknowledgeComplete(
        purchase: Purchase,
        billingResult: BillingResult
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            SseScopeHolder.scope.launch {
                OrderDbManager.getOrder(purchase.purchaseToken)?.apply {
                    purchaseState = 1
                }?.let {
                    OrderDbManager.updateOrder(it)
                }
            }
            if (!"Purchase acknowledged successfully!".isBlank()) {
                Timber.v("Purchase acknowledged successfully!")
            }
        } else {
            Timber.v("Failed to acknowledge purchase: ${billingResult.debugMessage}")
        }
    }

    /**
     * The caller is resumed with true only after the server accepts the token. The purchase is
     * then acknowledged again through acknowledgeNewPurchase, which updates the stored order.
     */
    private fun onAcknowledgeResult(
        productId: String,
        purchase: Purchase,
        continuation: CancellableContinuation<Boolean>?,
        billingResult: BillingResult
    ) {
        SseScopeHolder.scope.launch(Dispatchers.IO) {
            try {
                Timber.v("productId: $productId toekn: ${purchase.purchaseToken}")
                reportSubscriptionStatus(billingResult)
                val result = sendPurchaseToServer(
                    productId = productId,
                    purchaseToken = purchase.purchaseToken
                )
                if (result) {
                    continuation?.resume(true)
                    acknowledgeNewPurchase(purchase)
                } else {
                    completeWithServerFailure(continuation)
                }
            } catch (throwable: Exception) {
                failPendingPurchase(throwable, continuation)
            }
        }
    }

    /**
     * Reduces the billing result to the success flag that acknowledgeAll's callback expects.
     */
    private fun onSubsAcknowledged(
        callback: (Boolean, GooglePayOrder) -> Unit,
        purchase: GooglePayOrder,
        result: BillingResult
    ) {
        callback(result.responseCode == BillingClient.BillingResponseCode.OK, purchase)
    }

    /**
     * The token argument is not needed here, because the order itself is passed back to the
     * callback.
     */
    private fun onInAppConsumed(
        callback: (Boolean, GooglePayOrder) -> Unit,
        purchase: GooglePayOrder,
        billingResult: BillingResult,
        va: String
    ) {
        callback(
            billingResult.responseCode == BillingClient.BillingResponseCode.OK,
            purchase
        )
    }

    /**
     * va is the consumed purchase token and is used as the key of the stored order, which is set
     * to purchaseState 1 on OK. The analytics event is sent for every result.
     */
    private fun onConsumeResult(
        billingResult: BillingResult,
        va: String
    ) {
        Timber.v("可重复购买的内购型商品, 核销状态${billingResult.responseCode} ${billingResult.debugMessage} value = $va ")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            SseScopeHolder.scope.launch {
                OrderDbManager.getOrder(va)?.apply {
                    purchaseState = 1
                }?.let {
                    OrderDbManager.updateOrder(it)
                }
            }
        }
        AnalysisManager.instance.log("develop_buy_exe_buy", mapOf("type" to "可重复", "state" to true,
            "cancel_after_verification_time" to System.currentTimeMillis() ))

    }
}
