package com.ixvatia.fenrarex.business.coins

import com.ixvatia.utils.MmkvStore
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class CoinsManagerTest : LocalApiTest() {

    @Test
    fun balanceIsFetchedAndSpent() = runBlocking {
        // No explicit login: the login interceptor signs in before the first call.
        assertEquals(10L, CoinsManager.fetchCoinsValue()!!.totalCount)
        idleMainLooper()
        assertEquals("10", MmkvStore.getInstance().getString(CoinsManager.currentCoinsKey))
        assertNotNull(CoinsManager.consumeCoins())
        idleMainLooper()
        assertEquals(9L, CoinsManager.currentCoins())
        assertEquals(9L, CoinsManager.fetchCoinsValue()!!.totalCount)
    }

    @Test
    fun theStoredBalanceIsReadBeforeAnyFetch() {
        MmkvStore.getInstance().putString(CoinsManager.currentCoinsKey, "5") // as an earlier run left it
        assertEquals(5L, CoinsManager.currentCoins())
    }

    @Test
    fun spendingIsRefusedWithNoCoinsLeft() = runBlocking {
        CoinsManager.fetchCoinsValue()
        idleMainLooper()
        serverUser().coins = 0
        // The server answers code 10001; the local balance stays as it was.
        assertNull(CoinsManager.consumeCoins())
        idleMainLooper()
        assertEquals(10L, CoinsManager.currentCoins())
    }
}
