/*
 * Exercises the purchase flow through the same RN actions the page calls, using the local API, an
 * in-memory Room database and the store held in PlayStoreStandIn.store. With no store, both
 * fetching products and buying fail with coded errors and the user gets no VIP. With a store, a
 * paid purchase ends with its order at purchase state 1, the purchase acknowledged and the user
 * VIP. A purchase the app never handled is picked up by queryAllPurchases. Each test starts with
 * an empty database, and the store is cleared after every test.
 */
package com.ixvatia.fenrarex.business.pay

import androidx.room.Room
import app.billing.GooglePayOrder
import bridge.ActionModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.db.FenrarexRoomDatabase
import com.ixvatia.fenrarex.business.db.manager.OrderDbManager
import com.ixvatia.fenrarex.business.rn.action.actions.NativeAction
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import common.CodedException
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = BaseApp::class)
class PurchaseManagerTest : LocalApiTest() {

    private val weekly = "com.fenrarex.sub.vip.weekly.up"

    @Before
    fun setUp() {
        // The Config annotation makes the Robolectric application a BaseApp, and it is set as
        // BaseApp.instance before any code reads it.
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        // An in-memory database is empty for every test; bindManager gives it to the database
        // managers so that the OrderDbManager calls below use this copy.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FenrarexRoomDatabase::class.java).build()
        FenrarexRoomDatabase.bindManager(db)
    }

    @After
    fun closeStore() {
        // Leaves no store for the next test, and the no-store test needs exactly that.
        PlayStoreStandIn.store = null
    }

    /** Calls an RN action as the page does and waits for its answer: the result map or the error. */
    private fun call(method: String, message: Map<String, Any?>): Any? {
        var answer: Any? = null
        // The success callback turns a null result into an empty map, so null keeps meaning no
        // answer yet; the error callback keeps the error object itself. The ActionModel ignores
        // its message calls.
        NativeAction.fromMethod(method)!!.handler()!!.handle(message, false, { answer = it ?: emptyMap<String, Any?>() },
            { answer = it }, object : ActionModel {
            override fun showMessage(data: Map<String, Any>) {}
            override fun clearMessage() {}
        })
        // The answer comes through posted work, so the loop runs main-looper tasks between 10 ms
        // sleeps for up to 10 seconds and returns null if nothing arrives.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            idleMainLooper()
            Thread.sleep(10)
        }
        return answer
    }

    /**
     * Offers one weekly subscription with a single pricing phase: 4,990,000 micros, which is $4.99
     * USD, over a P1W period, with one offer.
     */
    private fun paidStore(): PlayStoreStandIn.Store {
        val phase = ProductDetails.PricingPhase("$4.99", 4_990_000, "USD", "P1W", 0)
        val offer = ProductDetails.SubscriptionOfferDetails("offer-1", ProductDetails.PricingPhases(listOf(phase)))
        val product = ProductDetails(weekly, BillingClient.ProductType.SUBS, "VIP weekly", "VIP for a week", null, listOf(offer))
        return PlayStoreStandIn.Store(listOf(product)).also {
            // Each purchase made in the store is also recorded with its token and first product in
            // the local API state, so the server side knows the purchase.
            it.onPurchased = { p -> state.recordStorePurchase(p.purchaseToken, p.products[0]) }
            PlayStoreStandIn.store = it
        }
    }

    /**
     * Polls like call, idling the main looper between 20 ms sleeps for up to 10 seconds, then
     * asserts the condition so a timeout fails the test here.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    @Test
    fun orderTableStoresAndReadsAnOrder() = runBlocking {
        // A round trip through OrderDbManager: an order read back by its token equals the one
        // stored, and after updateOrder the only row carries purchaseState 1.
        val order = GooglePayOrder("token-a", BillingClient.ProductType.SUBS, 1000L, null, 0, false, weekly)
        OrderDbManager.insertOrder(order)
        assertEquals(order, OrderDbManager.getOrder("token-a"))
        OrderDbManager.updateOrder(order.copy(purchaseState = 1))
        assertEquals(listOf(order.copy(purchaseState = 1)), OrderDbManager.getAllOrders())
    }

    @Test
    fun withoutPlayStoreFetchAndBuyFailAndNoVip() = runBlocking {
        UserSessionManager.login()
        // With no store installed, the test expects fetching to fail with code -2, buying with -1,
        // and a later fetchVipEquity to grant no VIP.
        val products = call("fetchProductInfos", mapOf("productIds" to listOf("com.fenrarex.sub.vip.yearly.up")))
        assertEquals(-2, (products as CodedException).code)
        val bought = call("buyProduct", mapOf("productId" to "com.fenrarex.sub.vip.yearly.up", "productType" to "sub"))
        assertEquals(-1, (bought as CodedException).code)
        UserSessionManager.fetchVipEquity()
        assertFalse(UserSessionManager.isVipActive())
    }

    @Test
    fun paidPurchaseIsVerifiedStoredAcknowledgedAndMakesVip() = runBlocking {
        val store = paidStore()
        UserSessionManager.login()
        // The fetch answer holds a "products" map keyed by product id.
        val products = call("fetchProductInfos", mapOf("productIds" to listOf(weekly))) as Map<*, *>
        assertTrue((products["products"] as Map<*, *>).containsKey(weekly))
        // buyProduct succeeds with a null result, which call turns into the empty map, and VIP is
        // already active when the answer comes.
        assertEquals(emptyMap<String, Any?>(), call("buyProduct", mapOf("productId" to weekly, "productType" to "sub")))
        assertTrue(UserSessionManager.isVipActive())

        val token = store.purchases.single().purchaseToken
        // The order reaches purchase state 1 only after the buy answer, so the test polls for it,
        // then checks that the store's purchase is acknowledged.
        waitFor { runBlocking { OrderDbManager.getOrder(token)?.purchaseState == 1 } }
        assertTrue(store.purchases.single().isAcknowledged)
    }

    @Test
    fun restoreVerifiesAPurchaseLeftUnacknowledged() = runBlocking {
        val store = paidStore()
        UserSessionManager.login()
        call("fetchProductInfos", mapOf("productIds" to listOf(weekly)))
        // Bought while the app was not there to verify it.
        val purchase = Purchase(listOf(weekly), "token-left", "GPA.1", System.currentTimeMillis())
        store.purchases.add(purchase)
        // Records the token as paidStore's onPurchased would, although no buyProduct call made
        // this purchase.
        state.recordStorePurchase(purchase.purchaseToken, weekly)

        // queryAllPurchases finishes in the background, so the test polls until the verified order
        // is stored, then checks acknowledgement and VIP.
        PurchaseManager.queryAllPurchases()
        waitFor { runBlocking { OrderDbManager.getOrder("token-left")?.purchaseState == 1 } }
        assertTrue(purchase.isAcknowledged)
        UserSessionManager.fetchVipEquity()
        assertTrue(UserSessionManager.isVipActive())
    }
}
