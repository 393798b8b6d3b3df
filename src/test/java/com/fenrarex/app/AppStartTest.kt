/*
 * Boots App from the manifest config, checks that its database opens, then follows the launcher
 * intent into SplashActivity. The consent text must appear among the splash's texts once the main
 * looper is idle.
 */
package com.fenrarex.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The app starts as Android starts it: the manifest's Application, then its launcher (the splash, asking consent on first run). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {

    /**
     * Collects the text of every TextView under a view, depth first, including hidden and blank
     * ones.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun appStartsAndTheSplashAsksForConsent() {
        val app = RuntimeEnvironment.getApplication() as App
        // Asking for the writable database forces it to be created and opened, so a failure there
        // surfaces in this test.
        assertTrue(app.database.openHelper.writableDatabase.isOpen)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Work the splash posts during start-up runs only after this idle, before its texts are
        // read.
        ShadowLooper.idleMainLooper()
        assertTrue(texts(splash.window.decorView).contains(app.getString(R.string.privacy_compliance_agree)))
    }
}
