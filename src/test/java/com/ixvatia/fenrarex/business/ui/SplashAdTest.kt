/*
 * Checks the splash for a returning user who has this keyboard enabled and selected, with and
 * without an app-open ad unit in remote config. splashUntilMain advances the paused looper's clock
 * by 4 s, checks whether the splash is still counting down, then keeps idling in 500 ms steps with
 * real sleeps in between, because ad loading can finish off the main thread, and returns the class
 * of whatever was started. A unit key in remote config is expected to keep the splash up through
 * the countdown; without one the splash has finished within those 4 s.
 */
package com.ixvatia.fenrarex.business.ui

import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.facebook.internal.FacebookInitProvider
import com.fenrarex.app.App
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import java.time.Duration
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import app.core.RemoteConfigManager

/** A returning user with this keyboard picked: the splash counts down, shows the app-open ad, then main. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SplashAdTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun returningUserWithTheKeyboard() {
        // Android creates the manifest's providers before the Application; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ixvatia.fenrarex.FacebookInitProvider")
        // Consent saved, first run marked, the keyboard enabled and chosen as default: together
        // these send the splash toward main and not into the first-run screens.
        MmkvStore.getInstance().putBool("cache_key_privacy_policy_agree", true)
        ImeHelper.markFirstRunDone()
        val imm = app.getSystemService(InputMethodManager::class.java)
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, FenrarexInputMethodService::class.java.name, "Fenrarex", null)))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, app.getString(R.string.fenrarex_service_key))
    }

    private fun splashUntilMain(countdown: Boolean): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the main looper's clock forward by 4 s and runs every delayed task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        // With countdown true the splash must still be running after the 4 s; with false it must
        // already be finishing.
        assertEquals(countdown, !splash.isFinishing)
        val deadline = System.currentTimeMillis() + 10_000
        // Loops for at most 10 s of real time, each round sleeping 20 ms and then advancing the
        // looper by 500 ms.
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        // Returns null when nothing was started, which the callers' equality check then fails.
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun withAnAdUnitTheAdShowsAfterTheCountdownThenMain() {
        returningUserWithTheKeyboard()
        // Setting the fetched values and then activating them makes the uni_app_open key readable
        // as "unit-app-open".
        RemoteConfigManager.remoteConfig.run { setFetchedValues(mapOf("uni_app_open" to "unit-app-open")); activate() }
        assertEquals(MainActivity::class.java.name, splashUntilMain(countdown = true))
        // The ads manager reports a non-empty app-open ad id taken from that key.
        assertTrue(ads.MobileAdsManager.getAppOpenAdId()!!.isNotEmpty())
    }

    @Test
    fun withoutAnAdUnitTheSplashGoesStraightToMain() {
        returningUserWithTheKeyboard()
        // No unit key was set in this test, so the splash is expected to have finished within the
        // first 4 s.
        assertEquals(MainActivity::class.java.name, splashUntilMain(countdown = false))
    }
}
