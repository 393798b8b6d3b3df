/*
 * Shows that SetKeyboardBootActivity reacts to the system's default input method. The test stores
 * this app's IME id as the default in Settings.Secure and notifies observers of that setting's
 * URI. The screen answers by starting ActivateKeyboardBootActivity and finishing itself. Before
 * the change, the alpha values show that only the first step is highlighted.
 */
package com.ixvatia.fenrarex.business.ui.test

import android.provider.Settings
import android.view.View
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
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

/** The boot set-up screen: add the keyboard first; once it is the default, the activation screen follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SetKeyboardBootActivityTest {

    @Test
    fun pickingThisKeyboardOpensTheActivationScreen() {
        val app = RuntimeEnvironment.getApplication()
        val boot = Robolectric.buildActivity(SetKeyboardBootActivity::class.java).setup().get()
        // Not yet added: only the settings step is active.
        assertEquals(1f, boot.findViewById<View>(R.id.guideToSetting).alpha)
        assertEquals(0.1f, boot.findViewById<View>(R.id.guideSelectLanguage).alpha)

        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, app.getString(R.string.fenrarex_service_key))
        // notifyChange reaches the content observers of that setting's URI, and idling the main
        // looper delivers the change to the screen.
        app.contentResolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null)
        ShadowLooper.idleMainLooper()
        assertEquals(ActivateKeyboardBootActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(boot.isFinishing)
    }
}
