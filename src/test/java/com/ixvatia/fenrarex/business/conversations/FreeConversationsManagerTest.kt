/*
 * Runs FreeConversationsManager against the local API. The server grants three free chats, which
 * are used up by charging the server user; after that, canUseFree depends on the server's coin
 * balance.
 */
package com.ixvatia.fenrarex.business.conversations

import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FreeConversationsManagerTest : LocalApiTest() {

    @Test
    fun freeUsesComeFirstThenCoins() = runBlocking {
        UserSessionManager.login()
        FreeConversationsManager.refreshFreeConversations()
        assertEquals(3L, FreeConversationsManager.getFreeCount())
        // Charges change only the server state, so the local count drops only after the next
        // refresh.
        repeat(3) { state.chargeChat(serverUser()) }
        FreeConversationsManager.refreshFreeConversations()
        assertEquals(0L, FreeConversationsManager.getFreeCount())

        // No local coins: the balance is asked from the server.
        CoinsManager.saveCoins(0)
        idleMainLooper()
        // No free uses remain, but the server user still has coins, so use is allowed.
        assertTrue(FreeConversationsManager.canUseFree())
        serverUser().coins = 0
        CoinsManager.saveCoins(0)
        idleMainLooper()
        // With both free uses and server coins at 0, use is refused.
        assertFalse(FreeConversationsManager.canUseFree())
    }
}
