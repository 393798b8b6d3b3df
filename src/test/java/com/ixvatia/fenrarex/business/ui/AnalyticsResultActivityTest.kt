/*
 * Opens AnalyticsResultActivity through its start method on a host activity, as the analytics
 * sheet does, then polls until the operating button reads "Done". The image it scores is an object
 * the test puts in the local API's bucket store. A stored image gives a score from 40 to 99 and a
 * summary line. A missing image shows the error view, and a retry after storing it scores the
 * image. An offline error with no URL lets Ask AI open ImageRizzAiActivity.
 */
package com.ixvatia.fenrarex.business.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.fenrarex.app.App
import kotlinx.coroutines.runBlocking
import localapi.LocalApiState
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile score screen, opened as the analytics sheet opens it after an upload. */
@Config(application = App::class)
class AnalyticsResultActivityTest : LocalApiTest() {

    /** The URL the upload hands over for an object in the image bucket. */
    private fun uploadedUrl(key: String): String {
        // For key me.png the object URL is the server's base URL followed by
        // cos/fenrarex-images/me.png; the returned URL repeats it as cosFile and names
        // fenrarex-images as cosBucket.
        val accessUrl = server.baseUrl + "cos/fenrarex-images/$key"
        return "$accessUrl?cosBucket=fenrarex-images&cosFile=$accessUrl"
    }

    private fun open(url: String, error: String? = null): AnalyticsResultActivity {
        // The user is logged in first; the screen is then built from the exact intent that start
        // recorded on the host, with a fixed media content URI.
        runBlocking { UserSessionManager.login() }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AnalyticsResultActivity.start(host, url, "content://media/external/images/media/1", error)
        return Robolectric.buildActivity(AnalyticsResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The coin and free-use refreshes a stream's start sets off finish within this test. */
    @After
    fun settle() = repeat(25) {
        // Twenty-five rounds of a 20 ms sleep and a looper idle give about half a second for
        // background work to post its results.
        Thread.sleep(20)
        idleMainLooper()
    }

    private fun AnalyticsResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Polls every 20 ms, idling the main looper, until the button reads "Done" or 10 seconds pass;
     * a timeout does not fail here, so the assertions after it do.
     */
    private fun awaitButton(activity: AnalyticsResultActivity) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            idleMainLooper()
        } while (activity.text(R.id.operatingButton) != "Done" && System.currentTimeMillis() < deadline)
    }

    @Test
    fun streamsTheScoreAndCommentOfTheUploadedImage() {
        // A stored image of 3000 bytes is shown as 3 KB in the summary line.
        state.storedObjects["fenrarex-images/me.png"] = LocalApiState.StoredObject(ByteArray(3000) { it.toByte() }, "image/png")
        val activity = open(uploadedUrl("me.png"))
        awaitButton(activity)

        assertTrue(activity.text(R.id.score).toInt() in 40..99)
        assertEquals("1 image(s), image/png, 3 KB in all.", activity.text(R.id.contentIv))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.showArea).visibility)
    }

    @Test
    fun failedRequestShowsTheErrorStateAndRetryScores() {
        // Not in the bucket yet: the request fails.
        val activity = open(uploadedUrl("late.png"))
        awaitButton(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error).visibility)

        // A 10-byte object is shown as 1 KB, while 3000 bytes showed as 3 KB above.
        state.storedObjects["fenrarex-images/late.png"] = LocalApiState.StoredObject(ByteArray(10), "image/jpeg")
        // The retry control is the askAiTv found inside stateView.
        activity.findViewById<View>(R.id.stateView).findViewById<View>(R.id.askAiTv).performClick()
        awaitButton(activity)
        assertEquals("1 image(s), image/jpeg, 1 KB in all.", activity.text(R.id.contentIv))
    }

    @Test
    fun askAiFromTheOfflineErrorOpensTheImageChat() {
        // What the analytics sheet opens when there is no network: no upload, so no URL.
        val activity = open("", error = "Network unavailable")
        // With an empty URL and an error passed in, tapping the bound askAiTv starts the image
        // chat, read from the screen's own started intents.
        activity.requireBinding().askAiTv.performClick()
        assertEquals(ImageRizzAiActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
