/*
 * Drives the first-run flow under Robolectric: each test builds the splash, clicks one of its
 * consent buttons, and reads where the app went from the shadow application's queue of started
 * intents. The helpers chain: splash() sets up the provider and drains the main looper, then
 * agreeAndPageThroughTheGuide() takes the guide intent the splash queued and builds the guide from
 * it, so the queue must be read in the order things were started. The store is wiped before every
 * test so saved consent or first-run flags cannot change the path. The exit test swaps in a
 * security manager that turns System.exit into a catchable exception.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.facebook.internal.FacebookInitProvider
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** First run: the splash's consent; Agree leads to the guide, its last page to keyboard set-up (or main); Disagree ends the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FirstRunTest {

    /**
     * Fetched from RuntimeEnvironment on every use rather than stored, so it is always the
     * application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call removes one intent from the shadow application's started-activity queue and
     * returns null once the queue is empty, so one start can be read only once.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /**
     * Clearing every key before each test means no saved consent or first-run flag survives from
     * another test.
     */
    @Before
    fun freshStore() = MmkvStore.getInstance().clearAll()

    /**
     * Thrown from checkExit in place of the real exit; it carries the status so the test can
     * assert on it, and it is a SecurityException because that is what checkExit is documented to
     * throw.
     */
    private class ProcessExit(val status: Int) : SecurityException()

    private fun splash(): SplashActivity {
        // Android creates the manifest's providers before the Application; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ixvatia.fenrarex.FacebookInitProvider")
        // setup() drives the activity through create, start and resume, so whatever the splash
        // does on showing has already been started.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the tasks posted to the paused main looper, so work the splash posts while starting
        // has finished before the caller clicks.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    /** Agree on the splash, then the guide's button through its three pages; returns what the last page started. */
    private fun agreeAndPageThroughTheGuide(): String {
        splash().findViewById<TextView>(R.id.agree).performClick()
        // Without this idle, a start the click posts to the main thread would not be queued yet,
        // and nextStarted() would return null.
        shadowOf(Looper.getMainLooper()).idle()
        val guideIntent = nextStarted()
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)

        // Building the guide from the splash's own intent keeps any extras the splash put on it.
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        // Each click gets its own idle so the page change finishes before the next click; only the
        // third click, on the last page, is expected to start another screen.
        repeat(3) {
            guide.findViewById<TextView>(R.id.guideBtn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the last click started nothing, nextStarted() is null and the !! fails the test here.
        return nextStarted().component!!.className
    }

    @Test
    fun agreeLeadsToTheGuideWhoseLastPageLeadsToKeyboardSetUp() {
        // With the store cleared and no keyboard enabled in the shadow input manager, the guide's
        // last page is expected to lead to keyboard set-up.
        assertEquals(GuideToSettingsActivity::class.java.name, agreeAndPageThroughTheGuide())
    }

    @Test
    fun withThisKeyboardEnabledAndSelectedTheGuideLeadsToMain() {
        val imm = app.getSystemService(InputMethodManager::class.java)
        // Both conditions are set: the keyboard listed as enabled here, and chosen as the default
        // input method on the next line.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, FenrarexInputMethodService::class.java.name, "Fenrarex", null)))
        // The default input method must equal the fenrarex_service_key string for the app to treat
        // this keyboard as selected.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, app.getString(R.string.fenrarex_service_key))
        assertEquals(MainActivity::class.java.name, agreeAndPageThroughTheGuide())
    }

    @Test
    fun disagreeEndsTheApp() {
        // The splash is built before the security manager is swapped in, so provider and activity
        // setup run under the normal one.
        val splash = splash()
        // AppUtils.exitApp() finishes every activity, then System.exit; here that exit is stopped.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            // Throwing here unwinds the click's call stack at the System.exit call, so no later
            // code in that call runs.
            override fun checkExit(status: Int) = throw ProcessExit(status)
            // A no-op override lets every other permission check pass, so exiting is the only
            // thing blocked.
            override fun checkPermission(perm: java.security.Permission?) {}
        })
        // The try expression is null when the click returns without exiting and the ProcessExit
        // otherwise; finally removes the manager in both cases so later tests run without it.
        val exit = try {
            splash.findViewById<TextView>(R.id.noAgree).performClick()
            null
        } catch (e: ProcessExit) {
            e
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        // When no exit happened, exit?.status is null and this assertion fails, so it checks both
        // that the exit was reached and that its status was 0.
        assertEquals(0, exit?.status)
        // The splash reporting isFinishing shows the activities were finished before the exit was
        // attempted.
        assertTrue(splash.isFinishing)
    }
}
