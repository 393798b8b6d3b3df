/*
 * Drives MobileAdsManager under Robolectric. Each test sets the app-open ad unit through remote
 * config, loads, shows, and counts how often the completion listener runs. The main looper is
 * idled so that posted work finishes. An empty unit must release the splash at once; a real one
 * only after the ad closes.
 */
package ads

import adconfig.AdRemoteConfigService
import android.app.Activity
import android.os.Looper
import app.core.RemoteConfigManager
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The splash's app-open ad and the coin task's rewarded ad, with the AdMob stand-in. */
@RunWith(RobolectricTestRunner::class)
class MobileAdsManagerTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so the ad has a live
        // activity to load into and show over.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As FenrarexApplcaition.onCreate sets them up.
        MobileAdsManager.initAppOpenAdManager()
        MobileAdsManager.setAdmobRemoteConfigService(AdRemoteConfigService())
    }

    private fun remoteAdUnit(id: String) = RemoteConfigManager.remoteConfig.run {
        // Stores uni_app_open as though it had been fetched; activate makes it the live value that
        // getAppOpenAdId reads.
        setFetchedValues(mapOf("uni_app_open" to id))
        activate()
    }

    /**
     * Runs everything queued on the main looper; loads and ad callbacks posted there happen only
     * when this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appOpenAdWithAUnitShowsAndReportsItsClose() {
        remoteAdUnit("unit-app-open")
        MobileAdsManager.loadAppOpenAd(activity)
        idle()
        var closed = 0
        val listener = object : OnShowAdCompleteListener {
            override fun onComplete() { closed++ }
        }
        MobileAdsManager.showAppOpenAd(activity, listener)
        // Showing is flagged at once while the close is still queued, so the listener has not run
        // yet.
        assertTrue(MobileAdsManager.isAppOpenAdShowing())
        assertEquals(0, closed)
        idle()
        assertEquals(1, closed)
        assertFalse(MobileAdsManager.isAppOpenAdShowing())
    }

    @Test
    fun withoutAUnitTheSplashGoesStraightOn() {
        remoteAdUnit("")
        // An empty unit counts as no unit at all.
        assertNull(MobileAdsManager.getAppOpenAdId())
        MobileAdsManager.loadAppOpenAd(activity)
        idle()
        var closed = 0
        MobileAdsManager.showAppOpenAd(activity, object : OnShowAdCompleteListener {
            override fun onComplete() { closed++ }
        })
        // With no ad to show, the listener runs inside showAppOpenAd itself and needs no idle.
        assertEquals(1, closed)
        assertFalse(MobileAdsManager.isAppOpenAdShowing())
    }
}
