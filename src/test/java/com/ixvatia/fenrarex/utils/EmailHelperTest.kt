/*
 * Checks EmailHelper.sendFeedbackEmail in two cases. With an app registered for mailto, it starts
 * ACTION_SENDTO with the recipient, the subject, and the body joined to the signature by a blank
 * line. Without such an app, it starts nothing and shows a toast. installMailApp is top-level so
 * other tests can register the same app.
 */
package com.ixvatia.fenrarex.utils

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import notifier.GeneratingNotifier
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A mail app that takes mailto: intents, as a device with one has (the code shows a notice without). */
fun installMailApp() {
    val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(mailApp)
        // Matches what a mailto SENDTO intent needs to resolve: the action, the DEFAULT category
        // that implicit activity starts require, and the mailto scheme.
        addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
    }
}

@RunWith(RobolectricTestRunner::class)
class EmailHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun supportMailGoesToTheMailAppWithRecipientSubjectAndBody() {
        installMailApp()

        EmailHelper.sendFeedbackEmail(activity, "support@example.org", "Feedback", "Hello", "App Version: 1.0.0")

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertArrayEquals(arrayOf("support@example.org"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Feedback", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        // Body, then "\n\n", then the signature. A null body is allowed, as the second test shows.
        assertEquals("Hello\n\nApp Version: 1.0.0", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withoutAMailAppTheUserIsTold() {
        GeneratingNotifier.init(app)

        // Each Robolectric test gets a fresh package manager, so no mail app is registered here.
        EmailHelper.sendFeedbackEmail(activity, "support@example.org", "Feedback", null, "sig")

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("There is no available email application", ShadowToast.getTextOfLatestToast())
    }
}
