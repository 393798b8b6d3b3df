/*
 * Tests the AI replies screen against the local server that LocalApiTest supplies, through its
 * server, state, serverUser and idleMainLooper. Replies arrive on a background stream while the
 * main looper is paused, so the helpers alternate real sleeps with looper idles until the screen
 * stops loading or a deadline passes. An observer on the shared connection holder's LiveData
 * records Opened events; tests use them to look up the conversation the server stored and to count
 * how many streams began. Every screen that is built is kept so it can be torn down after the
 * test, and tests that slow the server's chunk delay restore it to 20 ms in finally.
 */
package com.ixvatia.fenrarex.business.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import app.sse.entity.BotResponseEntity
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import com.fenrarex.app.App
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import notifier.GeneratingNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import router.Router2

/** The AI replies screen, opened as the analytics tab opens it, against the local API's chat stream. */
@Config(application = App::class)
class ImageRizzAiActivityTest : LocalApiTest() {

    /**
     * Holds only the Opened events seen while the observer is attached; streamReplies clears it
     * first, so it starts with that stream's events.
     */
    private val opened = mutableListOf<SseEventItem.Opened>()
    /**
     * The safe cast drops null values and every event kind other than Opened.
     */
    private val observer = Observer<BotResponseEntity?> { (it?.item as? SseEventItem.Opened)?.let(opened::add) }

    /** Starts the screen through its start method from a host activity, as the analytics views do. */
    private fun open(url: String, errorMsg: String? = null): ImageRizzAiActivity {
        // A started plain host activity is used because start() is called from an activity; the
        // intent it fires is then read from the host's shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageRizzAiActivity.start(host, url, "content://media/external/images/media/7", 0, errorMsg)
        val intent = shadowOf(host).nextStartedActivity
        // The controller is recorded before the activity is returned, so closeScreens can tear it
        // down even if the test fails afterwards.
        return Robolectric.buildActivity(ImageRizzAiActivity::class.java, intent).setup().also(screens::add).get()
    }

    /**
     * Initialised when the test instance is constructed, before any test method runs, so open()
     * can always add to it.
     */
    private val screens = mutableListOf<ActivityController<ImageRizzAiActivity>>()

    /** Closes the screens as the user would, so their stream listening ends with the test. */
    @After
    fun closeScreens() = screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    private fun awaitIdle(activity: ImageRizzAiActivity) {
        val deadline = System.currentTimeMillis() + 10_000
        // The do-while always sleeps and idles at least once, even when loading has not begun yet;
        // each round takes about 20 ms plus the idle, for at most 10 s, and when the deadline
        // passes it returns without failing so the test's own assertions report what went wrong.
        do {
            Thread.sleep(20)
            idleMainLooper()
        } while (activity.isLoading && System.currentTimeMillis() < deadline)
    }

    /**
     * Rows of type 1 are the replies; their content still carries the RIZZ_ITEM_DONE_TAG suffix.
     */
    private fun replies(activity: ImageRizzAiActivity) =
        activity.replyAdapter.items.filter { it.type == 1 }.map { it.content }

    private fun streamReplies(): ImageRizzAiActivity {
        // observeForever needs no lifecycle owner, and attaching before open() makes sure the
        // stream's first Opened event is not missed.
        SseConnectionHolder.eventLiveData().observeForever(observer)
        opened.clear()
        val activity = open(server.baseUrl + "upload/chat.png?cosBucket=chat&cosFile=chat.png")
        awaitIdle(activity)
        SseConnectionHolder.eventLiveData().removeObserver(observer)
        return activity
    }

    @Test
    fun chatScreenshotListsTheStreamedReplies() {
        val activity = streamReplies()
        // Looks up what the server stored for the conversation of the last Opened event; single()
        // fails unless exactly one turn was saved.
        val turn = state.history(serverUser(), opened.last().conversationId!!, "", 1).second.single()
        // The expected list comes from the turn's second sentence: split into lines, with
        // everything up to the first ". " dropped, trimmed, and the done tag appended, so "1. Hi
        // there " becomes "Hi thereRIZZ_ITEM_DONE_TAG"; a line without ". " is kept whole.
        val expected = turn.sentenceList[1].contents.split("\n").map { it.substringAfter(". ").trim() + "RIZZ_ITEM_DONE_TAG" }
        assertEquals(expected, replies(activity))
        assertEquals("Done", activity.requireBinding().operatingButton.text)
        assertEquals(StringUtils.getString(R.string.ai_regenerate_button_title), activity.requireBinding().askAiTv.text)
    }

    @Test
    fun tappingAReplyCopiesIt() {
        GeneratingNotifier.init(RuntimeEnvironment.getApplication())
        val activity = streamReplies()
        val rv = activity.requireBinding().rizzReplayRv
        // A RecyclerView creates no view holders until it is measured and laid out; the 1080 by
        // 4000 size is tall enough for the first reply row to get one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val first = activity.replyAdapter.items.indexOfFirst { it.type == 1 }
        rv.findViewHolderForAdapterPosition(first)!!.itemView.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard gets the reply text without the done tag.
        assertEquals(replies(activity)[0].removeSuffix("RIZZ_ITEM_DONE_TAG"), clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(StringUtils.getString(R.string.rizz_reply_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun regenerateReplacesTheReplies() {
        val activity = streamReplies()
        // The observer is attached again after streamReplies removed it; opened still holds the
        // first stream's Opened event, so a count of 2 means exactly one new stream.
        SseConnectionHolder.eventLiveData().observeForever(observer)
        activity.requireBinding().askAiTv.performClick()
        // Loading is already true right after the click, before any idle.
        assertTrue(activity.isLoading)
        awaitIdle(activity)
        SseConnectionHolder.eventLiveData().removeObserver(observer)
        assertEquals(2, opened.size)
        // The picture and the loading row, then only the new replies
        assertEquals(2 + replies(activity).size, activity.replyAdapter.items.size)
        assertTrue(replies(activity).all { it.endsWith("RIZZ_ITEM_DONE_TAG") })
    }

    @Test
    fun stopEndsTheStreamAndKeepsTheScreen() {
        // A 300 ms delay per chunk keeps the stream running long enough for the stop tap to land
        // mid-stream.
        state.chatChunkDelayMillis = 300
        try {
            val activity = open(server.baseUrl + "upload/chat.png?cosBucket=chat&cosFile=chat.png")
            val deadline = System.currentTimeMillis() + 10_000
            // Waits until at least one reply has arrived, so the stop interrupts a stream that is
            // in progress.
            while (replies(activity).isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                idleMainLooper()
            }
            activity.requireBinding().operatingButton.performClick()
            awaitIdle(activity)
            assertFalse(activity.isFinishing)
            assertEquals("Done", activity.requireBinding().operatingButton.text)
            // Even when stopped, the last reply shown ends with the done tag.
            assertTrue(replies(activity).last().endsWith("RIZZ_ITEM_DONE_TAG"))
        } finally {
            state.chatChunkDelayMillis = 20
        }
    }

    @Test
    fun aStreamThatEndsWhileTheScreenIsAwayIsDoneOnReturn() {
        state.chatChunkDelayMillis = 300
        var closed = false
        // The observer is called on the main thread during idles and sets a flag when a Close
        // event passes through.
        val closes = Observer<BotResponseEntity?> { if (it?.item is SseEventItem.Close) closed = true }
        try {
            val activity = open(server.baseUrl + "upload/chat.png?cosBucket=chat&cosFile=chat.png")
            SseConnectionHolder.eventLiveData().observeForever(closes)
            // A single 20 s deadline covers both waiting loops together.
            val deadline = System.currentTimeMillis() + 20_000
            while (replies(activity).isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                idleMainLooper()
            }
            // Pausing and stopping sends the screen to the background while the slowed stream
            // keeps going until its Close arrives.
            screens.last().pause().stop()
            while (!closed && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                idleMainLooper()
            }
            // After the screen comes back, it has to show Done without any further events
            // arriving.
            screens.last().start().resume()
            idleMainLooper()
            assertEquals("Done", activity.requireBinding().operatingButton.text)
        } finally {
            state.chatChunkDelayMillis = 20
            SseConnectionHolder.eventLiveData().removeObserver(closes)
        }
    }

    @Test
    fun outOfCoinsTurnsTheLoadingRowIntoTheError() {
        Router2.init(RuntimeEnvironment.getApplication())
        // runBlocking waits for the login to finish before the server-side user is changed on the
        // next line.
        runBlocking { UserSessionManager.login() }
        // Leaves the user with no free uses left for the day and no coins.
        serverUser().let { state.freeLeft(it); it.freeUsed = state.freeUsesPerDay; it.coins = 0 }
        val activity = open(server.baseUrl + "upload/chat.png?cosBucket=chat&cosFile=chat.png")
        awaitIdle(activity)
        // single() fails unless exactly one row of type 2 exists, and that row is the one under
        // test.
        val row = activity.replyAdapter.items.single { it.type == 2 }
        assertTrue(row.visible && row.stateViewType == 0)
        // The row carries the error code 10001, and no replies were added to the list.
        assertEquals(10001, row.errorCode)
        assertTrue(replies(activity).isEmpty())
    }

    @Test
    fun openedOfflineAsksNothingAndReuploadCloses() {
        val message = StringUtils.getString(R.string.network_disconnect)
        // An empty URL together with an error message opens the screen the way it is opened when
        // the device is offline.
        val activity = open("", message)
        idleMainLooper()
        assertFalse(activity.isLoading)
        assertEquals(message, activity.requireBinding().errorTv.text)
        assertEquals(StringUtils.getString(R.string.re_upload_screenshot), activity.requireBinding().askAiTv.text)
        activity.requireBinding().askAiTv.performClick()
        // With the error showing, the button reads as re-upload, and tapping it finishes the
        // screen.
        assertTrue(activity.isFinishing)
    }
}
