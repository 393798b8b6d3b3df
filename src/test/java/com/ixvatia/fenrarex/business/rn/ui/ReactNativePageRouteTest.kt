/*
 * Runs the coin-collect runnable and the coin-shortage coroutine, then reads the activity each one
 * started. Both open ReactNativeActivity and pass a component name and a coins-insufficient flag
 * as extras. Collecting passes false, and the shortage passes true and sets
 * FLAG_ACTIVITY_NEW_TASK. The app's utils, notifier and Router2 are initialised with the
 * Robolectric application before each test.
 */
package com.ixvatia.fenrarex.business.rn.ui

import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.ixvatia.fenrarex.function.extension.widget.CoinCollectRunnable
import com.ixvatia.fenrarex.function.schemes.CoinShortageCoroutine
import kotlinx.coroutines.runBlocking
import notifier.GeneratingNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router2

/**
 * The coin vault page is opened by route with the page's name and whether coins ran out.
 */
@RunWith(RobolectricTestRunner::class)
class ReactNativePageRouteTest {

    @Before
    fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        GeneratingNotifier.init(app)
        Router2.init(app)
    }

    /**
     * Each call takes the next recorded start, so the pages are read back in the order they were
     * opened.
     */
    private fun nextPage(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun collectCoinsAndOutOfCoinsOpenTheirPages() {
        CoinCollectRunnable.run()
        val collect = nextPage()
        assertEquals("com.ixvatia.fenrarex.business.rn.ui.ReactNativeActivity", collect.component!!.className)
        assertEquals("CoinVault_CollectCoins", collect.getStringExtra("react_native_params_by_component_name"))
        // The default of true makes a missing extra fail the check instead of passing it as false.
        assertFalse(collect.getBooleanExtra("react_native_params_by_coins_insufficient", true))

        runBlocking { CoinShortageCoroutine() }
        val recharge = nextPage()
        assertEquals("CoinVault_Recharge", recharge.getStringExtra("react_native_params_by_component_name"))
        // The default of false makes a missing extra fail here in the same way.
        assertTrue(recharge.getBooleanExtra("react_native_params_by_coins_insufficient", false))
        assertTrue(recharge.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
