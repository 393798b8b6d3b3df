package com.ixvatia.fenrarex.business.ui.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.fenrarex.app.App
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.LanguageActivity
import com.ixvatia.fenrarex.business.ui.SettingsActivity
import com.ixvatia.fenrarex.business.ui.WebActivity
import java.time.Duration
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The settings tab as the app shows it (SettingsActivity holds it): each row does its job. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStore() = MmkvStore.getInstance().clearAll()

    private fun settings(): Activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** A settings row is tapped on its inflated content. */
    private fun tap(row: View) = (row as ViewGroup).getChildAt(0).performClick()

    private fun row(activity: Activity, group: Int, index: Int) = activity.findViewById<ViewGroup>(group).getChildAt(index)

    @Test
    fun languageAndPrivacyRowsOpenTheirScreens() {
        val activity = settings()
        tap(row(activity, R.id.settingsLanguageGroup, 0))
        assertEquals(LanguageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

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
        repeat(6) {
            ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS)
            tap(version)
        }
        assertEquals(View.GONE, debug.visibility)
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS)
        tap(version)
        assertEquals(View.VISIBLE, debug.visibility)
    }
}
