/*
 * Sends HASHTAGS requests through AiCompletionManager to the local chat server and checks the
 * events that SseConnectionHolder publishes. Covered: chunks in order up to Close; a 10001 close
 * with a toast and the recharge page when out of coins; a cancel ending in Error before all chunks
 * arrive; and a server error turned into an Error event. The observer collects each event's item
 * into events. await polls the looper until a condition holds or 5 s pass, and awaitEnd waits for
 * a terminal event plus STOP.
 */
package com.ixvatia.fenrarex.sse.utils

import androidx.lifecycle.Observer
import app.prompt.PromptType
import app.sse.entity.BotResponseEntity
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.sse.data.SseEventItem
import kotlinx.coroutines.runBlocking
import localapi.ChatRoutes
import localapi.LocalApiTest
import notifier.GeneratingNotifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.Router2

/**
 * The keyboard's AI requests, through AiCompletionManager, against the local API stand-in's chat
 * stream.
 */
class SseChatTest : LocalApiTest() {
    /**
     * Items may be null when an entity carries none.
     */
    private val events = mutableListOf<SseEventItem?>()
    private val observer = Observer<BotResponseEntity?> { events.add(it?.item) }

    @Before
    fun observe() {
        SseConnectionHolder.eventLiveData().observeForever(observer)
        events.clear() // the holder lives on between tests and replays its last event
    }

    @After
    fun stopObserving() = SseConnectionHolder.eventLiveData().removeObserver(observer)

    private fun await(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < deadline) {
            idleMainLooper()
            Thread.sleep(10)
        }
        // One more idle after the loop delivers anything posted by the last event.
        idleMainLooper()
    }

    private fun awaitEnd() = await {
        // Both are required, because the terminal event can arrive before the status reaches STOP.
        events.any { it is SseEventItem.Close || it is SseEventItem.Error } &&
            SseConnectionHolder.status.value == SseConnectionHolder.SseRequestState.STOP
    }

    /** Asks the way the keyboard's result view does; with wait, returns the events up to the end. */
    private fun askForHashtags(input: Any, wait: Boolean = true): List<SseEventItem?> {
        // The input is passed as a supplier lambda. A map sends its "Input" value; a plain string
        // is sent as is.
        AiCompletionManager.getInstance().run({ input }, PromptType.HASHTAGS)
        if (wait) awaitEnd()
        // Returns the live list, so events arriving later still show up in it, which the cancel
        // test relies on.
        return events
    }

    private fun messages() = events.filterIsInstance<SseEventItem.Message>().map { it.content }

    @Test
    fun promptReachesServerAndChunksArriveInOrderUntilClose() {
        val items = askForHashtags(hashMapOf<String, Any>("Input" to "beach day"))
        val opened = items.first() as SseEventItem.Opened
        // Latest turn of the opened conversation: sentence 0 is the prompt, sentence 1 is the
        // answer.
        val turn = state.history(serverUser(), opened.conversationId!!, "", 1).second.single()
        assertTrue(turn.sentenceList[0].contents.contains("caption beach day"))
        val answer = turn.sentenceList[1].contents
        // The answer is passed as the failure message. The check expects a numbered list reaching
        // item 5.
        assertTrue(answer, answer.startsWith("1. #") && answer.contains("\n5. #"))
        assertTrue(messages().size > 1)
        // The joined chunks equal the stored answer exactly, so nothing was lost or reordered.
        assertEquals(answer, messages().joinToString(""))
        // Code 0 marks a normal close.
        assertEquals(0, (items.last() as SseEventItem.Close).code)
    }

    @Test
    fun outOfCoinsClosesWith10001AndOpensTheRechargePage() {
        val app = RuntimeEnvironment.getApplication()
        GeneratingNotifier.init(app)
        Router2.init(app)
        runBlocking { UserSessionManager.login() }
        // Uses up the day's free requests and sets coins to 0, so the request has nothing left to
        // spend.
        serverUser().let { state.freeLeft(it); it.freeUsed = state.freeUsesPerDay; it.coins = 0 }
        val items = askForHashtags(hashMapOf<String, Any>("Input" to "hi"))
        assertEquals(10001, (items.last() as SseEventItem.Close).code)
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast())
        val page = shadowOf(app).nextStartedActivity
        assertEquals("CoinVault_Recharge", page.getStringExtra("react_native_params_by_component_name"))
    }

    @Test
    fun cancelStopsTheStream() {
        // Chunks slowed to 300 ms so the cancel lands mid-stream. The finally block restores the
        // 20 ms delay for later tests.
        state.chatChunkDelayMillis = 300
        try {
            // wait = false, so the cancel can come right after the first chunk.
            val items = askForHashtags(hashMapOf<String, Any>("Input" to "sunny beach day"), wait = false)
            await { messages().isNotEmpty() }
            SseConnectionHolder.cancelRequest()
            awaitEnd()
            Thread.sleep(700) // past the next two chunks, had the stream gone on
            idleMainLooper()
            assertTrue(items.last() is SseEventItem.Error)
            val answer = state.history(serverUser(), (items.first() as SseEventItem.Opened).conversationId!!, "", 1)
                .second.single().sentenceList[1].contents
            // Fewer messages than the chunks the full answer would be cut into.
            assertTrue(messages().size < ChatRoutes.chunks(answer).size)
        } finally {
            state.chatChunkDelayMillis = 20
        }
    }

    @Test
    fun serverErrorBecomesAnErrorEvent() {
        // A prompt given plain text sends it as is: a blank question.
        val error = askForHashtags(" ").last() as SseEventItem.Error
        assertEquals(ChatRoutes.CODE_BAD_QUERY, error.code)
        assertEquals("query is required", error.message)
    }
}
