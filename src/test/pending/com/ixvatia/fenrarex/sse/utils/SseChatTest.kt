// Not compiled yet (src/test/pending): it needs classes other issues bring into the build
// (UserSessionManager, CoinsManager, FreeConversationsManager, HttpClientProvider, ApiEnvironment,
// LanguageUtils, RemoteConfigManager, AnalysisManager, GeneratingNotifier, RouterPaths,
// CoinVaultEvents, Router2, ImeHelper's error codes, ShowBotAdapter). It moves to src/test/java with them.
package com.ixvatia.fenrarex.sse.utils

import android.os.Looper
import androidx.lifecycle.Observer
import app.prompt.PromptType
import app.sse.entity.BotResponseEntity
import app.sse.entity.ExtensionType
import com.blankj.utilcode.util.Utils
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.keyboard.adapter.ShowBotAdapter
import com.ixvatia.sse.data.SseEventItem
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import notifier.GeneratingNotifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.Router2
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The keyboard's AI requests against a small loopback SSE responder.
 */
@RunWith(RobolectricTestRunner::class)
class SseChatTest {
    private lateinit var server: HttpServer
    private val bodies = LinkedBlockingQueue<String>()
    @Volatile
    private var reply: (HttpExchange) -> Unit = {}
    private val events = mutableListOf<SseEventItem?>()
    private val observer = Observer<BotResponseEntity?> { events.add(it?.item) }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1.0/core/conversation/chat/v1") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            reply(exchange)
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        System.setProperty("fenrarex.api.baseUrl", "http://127.0.0.1:${server.address.port}")
        SseConnectionHolder.eventLiveData().observeForever(observer)
        events.clear() // the holder lives on between tests and replays its last event
    }

    @After
    fun tearDown() {
        SseConnectionHolder.eventLiveData().removeObserver(observer)
        System.clearProperty("fenrarex.api.baseUrl")
        server.stop(0)
    }

    private fun frame(event: String, data: String) = "event: $event\ndata: $data\n\n".toByteArray()

    /** Answers with the frames, holding back the ones after index hold until release opens. */
    private fun stream(vararg frames: Pair<String, String>, hold: Int = -1, release: CountDownLatch? = null) =
        { exchange: HttpExchange ->
            exchange.responseHeaders.add("Content-Type", "text/event-stream")
            exchange.sendResponseHeaders(200, 0)
            runCatching {
                exchange.responseBody.use { out ->
                    frames.forEachIndexed { i, (event, data) ->
                        if (i == hold) release?.await(5, TimeUnit.SECONDS)
                        out.write(frame(event, data))
                        out.flush()
                    }
                }
            }
            Unit
        }

    private fun await(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Asks the way the keyboard's result view does; with wait, returns the events up to the end. */
    private fun askForHashtags(input: String, wait: Boolean = true): List<SseEventItem?> {
        AiCompletionManager.getInstance().run({ hashMapOf("Input" to input) }, PromptType.HASHTAGS)
        if (wait) awaitEnd()
        return events
    }

    private fun awaitEnd() = await {
        events.any { it is SseEventItem.Close || it is SseEventItem.Error } &&
            SseConnectionHolder.status.value == SseConnectionHolder.SseRequestState.STOP
    }

    @Test
    fun promptReachesServerAndChunksArriveInOrderUntilClose() {
        reply = stream(
            "opened" to """{"conversationId":"c1","turnId":"t1"}""",
            "message" to """{"content":"1. #sun "}""",
            "message" to """{"content":"2. #sea"}""",
            "close" to """{"code":0,"content":""}""",
        )
        val items = askForHashtags("beach day")
        val body = bodies.poll(1, TimeUnit.SECONDS)
        assertTrue(body, body.contains("beach day") && body.contains("\"botAlias\":\"HASHTAGS\""))
        assertTrue(items.first() is SseEventItem.Opened)
        assertEquals(listOf("1. #sun ", "2. #sea"), items.filterIsInstance<SseEventItem.Message>().map { it.content })
        assertEquals(0, (items.last() as SseEventItem.Close).code)
    }

    @Test
    fun sentenceBufferSplitsANumberedAnswerIntoItems() {
        val adapter = ShowBotAdapter(mutableListOf(), ExtensionType.AiReplay)
        SentenceBuffer.clear()
        for (chunk in listOf("1. Hi", " there\n2. Yo")) {
            SentenceBuffer.fillBotSentences(adapter, chunk, ExtensionType.AiReplay)
        }
        assertEquals(listOf("Hi there" + SentenceBuffer.itemDoneTag, "Yo"), adapter.datas)
    }

    @Test
    fun outOfCoinsClosesWith10001AndOpensTheRechargePage() {
        Utils.init(RuntimeEnvironment.getApplication())
        GeneratingNotifier.init(RuntimeEnvironment.getApplication())
        Router2.init(RuntimeEnvironment.getApplication())
        reply = stream("opened" to "{}", "close" to """{"code":10001,"content":""}""")
        val items = askForHashtags("hi")
        assertEquals(10001, (items.last() as SseEventItem.Close).code)
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast())
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("CoinVault_Recharge", page.getStringExtra("react_native_params_by_component_name"))
    }

    @Test
    fun cancelStopsTheStream() {
        val release = CountDownLatch(1)
        reply = stream("opened" to "{}", "message" to """{"content":"1. a"}""", "message" to """{"content":"2. b"}""", hold = 2, release = release)
        val items = askForHashtags("hi", wait = false)
        await { events.any { it is SseEventItem.Message } }
        SseConnectionHolder.cancelRequest()
        awaitEnd()
        release.countDown()
        assertTrue(items.last() is SseEventItem.Error)
        assertEquals(listOf("1. a"), items.filterIsInstance<SseEventItem.Message>().map { it.content })
    }

    @Test
    fun serverErrorBecomesAnErrorEvent() {
        reply = { exchange -> exchange.sendResponseHeaders(500, -1); exchange.close() }
        val error = askForHashtags("hi").last() as SseEventItem.Error
        assertEquals(500, error.code)
    }
}
