package com.ixvatia.fenrarex.business.ui

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.utils.LanguageUtils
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

/**
 * Picking a language saves it and relaunches the app (the relaunch ends the process) in that language;
 * the main screen's Settings tab then reads in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LanguageActivityTest {

    private class ProcessExit : SecurityException()

    @Test
    fun pickingALanguageSavesItAndRelaunches() {
        LanguageUtils.setLanguage("en")
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.languageRv)
        // "es" is the third row (zh, en, es, pt).
        val spanish = list.findViewHolderForAdapterPosition(2)!!.itemView
        // AppUtils.relaunchApp(true) ends the process with System.exit; here that exit is stopped.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw ProcessExit()
            override fun checkPermission(perm: java.security.Permission?) {}
        })
        val exited = try {
            spanish.performClick()
            false
        } catch (e: ProcessExit) {
            true
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        assertTrue(exited)
        assertEquals("es", LanguageUtils.getLanguage())
        val relaunch = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, relaunch.component!!.className)
        val relaunched = Robolectric.buildActivity(SplashActivity::class.java, relaunch).setup().get()
        assertEquals("es", relaunched.resources.configuration.locales[0].language)

        // The new process's Application applies the saved language on start (LanguageUtils.init).
        val app = RuntimeEnvironment.getApplication()
        LanguageUtils.init(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Ajustes", main.findViewById<RadioButton>(R.id.rb_settings).text)
        val languageRow = main.findViewById<ViewGroup>(R.id.settingsLanguageGroup).getChildAt(0)
        assertEquals("Idioma", languageRow.findViewById<TextView>(R.id.setting_title).text)
    }
}
