/*
 * Checks that the coin badge follows the balance fetched by CoinsManager. It shows the starting
 * balance of 10 as is, and shows "999+" once the balance passes 999, for example at 1500. Each
 * fetch is followed by idleMainLooper so the badge's update runs before it is read.
 */
package com.ixvatia.fenrarex.function.widget

import com.ixvatia.fenrarex.business.coins.CoinsManager
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class CoinsConsumeViewTest : LocalApiTest() {

    @Test
    fun badgeShowsTheBalanceCappedAt999() = runBlocking {
        val badge = CoinsConsumeView(RuntimeEnvironment.getApplication())
        CoinsManager.fetchCoinsValue()
        idleMainLooper()
        assertEquals("10", badge.binding.keyCoinsNum.text.toString())
        serverUser().coins = 1500
        CoinsManager.fetchCoinsValue()
        idleMainLooper()
        assertEquals("999+", badge.binding.keyCoinsNum.text.toString())
    }
}
