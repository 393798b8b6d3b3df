/*
 * Opens SettingsActivity under Robolectric and taps its rows, chosen by group id and child index,
 * then checks what each row starts: the language screen, a web page, share, market and mail
 * intents, a hidden debug group, and an environment switch that restarts the app. Rows are tapped
 * on their first child, so a row's click handler has to sit on its inflated content rather than on
 * the row container. Started activities are read from the application's queue, which Robolectric
 * fills without launching anything.
 */
package com.ixvatia.fenrarex.business.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import app.core.ApiEnvironment
import com.fenrarex.app.App
import com.jakewharton.processphoenix.ProcessPhoenix
import com.ixvatia.fenrarex.utils.installMailApp
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.LanguageActivity
import com.ixvatia.fenrarex.business.ui.SettingsActivity
import com.ixvatia.fenrarex.business.ui.WebActivity
import java.time.Duration
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings tab as the app shows it (SettingsActivity holds it): each row does its job. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test starts from an empty key-value store.
     */
    @Before
    fun freshStore() = MmkvStore.getInstance().clearAll()

    /**
     * Each call builds a new SettingsActivity, so every test gets its own screen.
     */
    private fun settings(): Activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** A settings row is tapped on its inflated content. */
    private fun tap(row: View) = (row as ViewGroup).getChildAt(0).performClick()

    /**
     * The index counts children in layout order, so reordering rows in the layout changes which
     * row a test taps.
     */
    private fun row(activity: Activity, group: Int, index: Int) = activity.findViewById<ViewGroup>(group).getChildAt(index)

    @Test
    fun languageAndPrivacyRowsOpenTheirScreens() {
        val activity = settings()
        tap(row(activity, R.id.settingsLanguageGroup, 0))
        assertEquals(LanguageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Index 1 of the restore group is the privacy row. It must open WebActivity with the
        // privacy page in its url extra.
        tap(row(activity, R.id.settingsRestoreGroup, 1))
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.keyfox.example/#/protocol/pri", web.getStringExtra("url"))
    }

    @Test
    fun sevenQuickTapsOnTheVersionShowTheDebugGroup() {
        val activity = settings()
        val version = activity.findViewById<View>(R.id.settingsVersionGroup)
        val debug = activity.findViewById<View>(R.id.settingsDebugGroup)
        // Six taps, each after 700 ms of idle time, still leave the debug group hidden; the
        // seventh tap at the same pace reveals it. A 700 ms gap therefore still counts as a quick
        // tap.
        repeat(6) {
            ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS)
            tap(version)
        }
        assertEquals(View.GONE, debug.visibility)
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS)
        tap(version)
        assertEquals(View.VISIBLE, debug.visibility)
    }

    @Test
    fun shareMailAndRateRowsHandTheirIntentsToTheSystem() {
        // The mail app is installed before the screen opens, so one is present when the mail row
        // is tapped.
        installMailApp()
        val activity = settings()
        // Share wraps a SEND intent in a chooser, and the shared text must end with the store
        // link.
        tap(row(activity, R.id.settingsShareGroup, 0))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.keyfox.app&hl=zh"))

        // Rating targets the Play Store package with a market URI for this app's own package name.
        tap(row(activity, R.id.settingsShareGroup, 1))
        val market = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), market.data)
        assertEquals("com.android.vending", market.`package`)

        // The mail row sends a SENDTO intent with the support address as its only recipient.
        tap(row(activity, R.id.settingsShareGroup, 2))
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("support@keyfox.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun switchingTheEnvironmentRestartsTheApp() {
        // Debug mode is on and the environment starts at PRD, so tapping the env entry in the
        // debug dialog must switch to dev.
        ImeHelper.setDebugAndDevEnv(true)
        ApiEnvironment.setEnvName("PRD")
        val activity = settings()
        tap(row(activity, R.id.settingsDebugGroup, 0))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_env).performClick()
        assertTrue(ApiEnvironment.isDevEnv())

        // ProcessPhoenix's own activity ends this process and starts the app's launcher in a new one.
        val rebirth = shadowOf(app).nextStartedActivity
        assertEquals(ProcessPhoenix::class.java.name, rebirth.component!!.className)
        // The restart activity must be declared in the manifest for the package manager to resolve
        // it.
        assertNotNull(app.packageManager.resolveActivity(rebirth, 0))
        @Suppress("DEPRECATION")
        val next = rebirth.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!
        // The single intent queued for after the restart must target the app's own launcher
        // activity.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, next.single().component)
    }
}
