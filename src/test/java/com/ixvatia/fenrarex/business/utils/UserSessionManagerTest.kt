/*
 * Runs UserSessionManager against the local API. A second login with a token already cached
 * returns a new token but the same user. VIP turns on only after the local state records the store
 * purchase: subscribing with an unknown token returns a non-zero code and leaves VIP off. After a
 * successful subscribe, fetchVipEquity has to run before isVipActive reports the change.
 */
package com.ixvatia.fenrarex.business.utils

import app.http.ServiceFactory
import com.ixvatia.fenrarex.business.data.api.PayService
import com.ixvatia.fenrarex.business.data.repository.PayRepository
import com.ixvatia.http.internal.adapter.response.ApiResponse
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UserSessionManagerTest : LocalApiTest() {

    @Test
    fun loginThenRefreshKeepsTheDeviceUser() = runBlocking {
        val first = UserSessionManager.login()!!
        assertTrue(UserSessionManager.isLoggedIn())
        // With a token and user cached, login refreshes the token.
        val again = UserSessionManager.login()!!
        assertEquals(first.user!!.userId, UserSessionManager.cachedUser!!.userId)
        assertNotEquals(first.token, again.token)
        assertEquals(again.token, UserSessionManager.cachedToken)
    }

    @Test
    fun vipComesOnlyFromAVerifiedPurchase() = runBlocking {
        UserSessionManager.login()
        // A fresh login starts without VIP.
        assertFalse(UserSessionManager.fetchVipEquity()!!.vip)
        val pay = PayRepository(ServiceFactory.createService(PayService::class.java))
        val purchase = mapOf("productId" to "com.fenrarex.sub.vip.weekly.new", "purchaseToken" to "token-1")
        val unknown = pay.subscribe(purchase) as ApiResponse.ResponseSuccess
        assertNotEquals(0, unknown.body.code)
        assertFalse(UserSessionManager.isVipActive())

        // Recording token-1 as a store purchase of the weekly product makes the same subscribe
        // request succeed with code 0.
        state.recordStorePurchase("token-1", "com.fenrarex.sub.vip.weekly.new")
        assertEquals(0, (pay.subscribe(purchase) as ApiResponse.ResponseSuccess).body.code)
        UserSessionManager.fetchVipEquity()
        assertTrue(UserSessionManager.isVipActive())
    }
}
