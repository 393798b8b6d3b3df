package com.ixvatia.fenrarex.business.ui

import android.os.Looper
import android.widget.TextView
import com.facebook.internal.FacebookInitProvider
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** First run: the splash's consent, Agree leads to the guide, its last page to keyboard set-up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FirstRunTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun agreeLeadsToTheGuideWhoseLastPageLeadsToKeyboardSetUp() {
        // Android creates the manifest's providers before the Application; Robolectric leaves them to the test.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.ixvatia.fenrarex.FacebookInitProvider")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        splash.findViewById<TextView>(R.id.agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val guideIntent = nextStarted()
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        repeat(3) {
            guide.findViewById<TextView>(R.id.guideBtn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(GuideToSettingsActivity::class.java.name, nextStarted().component!!.className)
    }
}
