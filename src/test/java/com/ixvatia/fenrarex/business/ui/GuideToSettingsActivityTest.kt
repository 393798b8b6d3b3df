/*
 * Walks the keyboard set-up screen through two launches, with Robolectric's shadow input manager
 * and secure settings standing in for what the user does in the system screens. The first instance
 * sends the user to input settings and, once the keyboard shows up as enabled, starts a fresh
 * set-up screen and finishes itself. The second instance reacts when the default input method
 * setting changes by moving its pager to the next page, and its Skip button leads to main. Delayed
 * work is reached by advancing the paused main looper's clock rather than by waiting in real time.
 */
package com.ixvatia.fenrarex.business.ui

import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.viewpager2.widget.ViewPager2
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Keyboard set-up: add the keyboard in system settings, pick it, then the try-it page; Skip goes to main. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GuideToSettingsActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun setUpStepsLeadToTheTryItPage() {
        val first = Robolectric.buildActivity(GuideToSettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The pager is expected to hold two pages, one per set-up step.
        assertEquals(2, first.findViewById<ViewPager2>(R.id.guideVideoVp).adapter!!.itemCount)
        // Step 1: add the keyboard in the system's input settings; the page polls until it is enabled.
        first.findViewById<View>(R.id.guideToSetting).performClick()
        // Tapping the setting button must start the system's input method settings screen, matched
        // by action, not by class.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().action)
        val keyboard = InputMethodInfo(app.packageName, FenrarexInputMethodService::class.java.name, "Fenrarex", null)
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(keyboard))
        // Advancing the main looper's clock by 600 ms runs the delayed tasks due in that window;
        // the enabled check has to fire inside it, or no restart is queued and the next assertion
        // fails on a null intent.
        ShadowLooper.idleMainLooper(600, MILLISECONDS)
        assertEquals(GuideToSettingsActivity::class.java.name, nextStarted().component!!.className)
        // The first instance finishes once it has started its replacement.
        assertTrue(first.isFinishing)

        // Step 2: set-up again, now offering the picker; choosing this keyboard moves to the try-it page.
        val second = Robolectric.buildActivity(GuideToSettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = second.findViewById<ViewPager2>(R.id.guideVideoVp)
        // The second instance opens on page 0, with the select step fully opaque at alpha 1.
        assertEquals(0, pager.currentItem)
        assertEquals(1f, second.findViewById<View>(R.id.guideSelectLanguage).alpha)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, app.getString(R.string.fenrarex_service_key))
        // The setting is written and then a change is announced on its URI with notifyChange, so
        // an observer registered for DEFAULT_INPUT_METHOD gets a callback; the idle that follows
        // runs that callback.
        app.contentResolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null)
        ShadowLooper.idleMainLooper()
        // Selecting the keyboard moves the pager from page 0 to page 1.
        assertEquals(1, pager.currentItem)

        second.findViewById<View>(R.id.guideSkip).performClick()
        // Skip is expected to start MainActivity, which is checked by class name.
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }
}
