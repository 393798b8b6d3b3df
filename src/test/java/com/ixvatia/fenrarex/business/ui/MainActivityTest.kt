/*
 * Checks which tab the main screen shows, depending on how it was started. The first test sets up
 * a returning user (consent saved, first run marked, this keyboard enabled and set as default) so
 * that the splash forwards to main, then builds main from the intent the splash queued and
 * switches tabs. The second test starts main through its own start method with the analytics tab
 * constant. Both set up the Facebook provider first, because Robolectric does not create the
 * manifest's providers on its own.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.facebook.internal.FacebookInitProvider
import com.fenrarex.app.App
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Main as the splash opens it for a returning user: the Settings tab first, the Analytics tab a tap away. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun opensOnSettingsAndTheAnalyticsTabSwitches() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ixvatia.fenrarex.FacebookInitProvider")
        // Each of the next settings is one condition for a returning user; without them the splash
        // routes elsewhere, as FirstRunTest shows for a cleared store.
        MmkvStore.getInstance().putBool("cache_key_privacy_policy_agree", true)
        ImeHelper.markFirstRunDone()
        shadowOf(app.getSystemService(InputMethodManager::class.java))
            .setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, FenrarexInputMethodService::class.java.name, "Fenrarex", null)))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, app.getString(R.string.fenrarex_service_key))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Runs the tasks the splash posted, so the start of main is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val mainIntent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // isShown is true only when the view and all of its ancestors are visible and attached to
        // a window.
        assertTrue(main.findViewById<View>(R.id.settingsLanguageGroup).isShown)

        main.findViewById<View>(R.id.rb_analytics).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.chatScreenshot).isShown)
        // A null result means the settings views are no longer in the hierarchy at all, not just
        // hidden.
        assertNull(main.findViewById<View>(R.id.settingsLanguageGroup))
    }

    @Test
    fun theKeyboardsStartOpensMainOnTheAnalyticsTab() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ixvatia.fenrarex.FacebookInitProvider")
        // Started from the application context; Robolectric records the intent on the
        // application's shadow, where the next line reads it.
        MainActivity.start(app, MainActivity.TAB_ANALYTICS)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.chatScreenshot).isShown)
        // The radio button is checked, so the tab bar agrees with the page that is shown.
        assertTrue(main.findViewById<RadioButton>(R.id.rb_analytics).isChecked)
    }
}
