package com.ixvatia.fenrarex.business.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.ui.ChatbotLayerInterface
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The chatbot layer opened as the keyboard opens it, against the local API's chat stream. */
@Config(application = ChatbotLayerTestApp::class)
class ChatbotLayerActivityTest : LocalApiTest() {

    private val keyboardCalls = mutableListOf<String>()

    @Before
    fun keyboardSide() {
        ChatbotCache.clearCache()
        ChatbotLayerHolder.bindLayerInterface(object : ChatbotLayerInterface {
            override fun onMoreAction(type: ChatbotMoreType, data: Any?) { keyboardCalls += "$type $data" }
            override fun onCreate() { keyboardCalls += "create" }
            override fun onDestroy() { keyboardCalls += "destroy" }
        })
    }

    /** What KeyboardExtensionView.openChatbotLayer starts: the question sent at once. */
    private fun openLayer(question: String): ActivityController<ChatbotLayerActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatbotLayerActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            .putExtra("chatbot_type", 0)
            .putExtra("chatbot_string", question)
            .putExtra("chatbot_maybe_direct_send", true)
            .putExtra("chatbot_is_cache", false)
            .putExtra("chatbot_new_conversation", false)
        return Robolectric.buildActivity(ChatbotLayerActivity::class.java, intent).setup().also { dbgLayer = it.get() }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what " + dbg() }
            idleMainLooper()
            Thread.sleep(10)
        }
    }

    var dbgLayer: ChatbotLayerActivity? = null
    fun dbg() = dbgLayer?.let { l -> l.adapter.getDatas().joinToString(" | ") { "${it.type}/${it.end}/${it.sseId}/${it.content}" } + " state=" + l.viewModelLazy.getAnswerState().value + " ev=" + l.viewModelLazy.getEvent().value + " tag=" + l.requireBinding().chatbotSend.tag }
    private fun ChatbotLayerActivity.answer(): ChatbotEntity? = adapter.getDatas().lastOrNull { it.type == 1 }

    private fun ChatbotLayerActivity.answerView() =
        requireBinding().chatbotRv.also { it.measure(0, 0); it.layout(0, 0, 1080, 1800) }
            .findViewHolderForAdapterPosition(adapter.getDatas().indexOf(answer()))!!.itemView

    @Test
    fun sentQuestionShowsTheStreamedAnswerAndSuggestions() {
        val layer = openLayer("Give me 2 tips for better sleep at night").get()
        waitFor("the suggestions") { layer.adapter.getDatas().any { it.type == 2 } }

        assertEquals(listOf("create"), keyboardCalls)
        val (question, answer) = layer.adapter.getDatas()
        assertEquals("Give me 2 tips for better sleep at night", question.content)
        val turn = state.history(serverUser(), layer.getConversationId(), "", 1).second.single()
        assertEquals(turn.turnId, answer.turnId)
        assertEquals(turn.sentenceList[1].contents, answer.content)
        assertTrue(answer.end)
        assertTrue(layer.answerView().findViewById<TextView>(com.ixvatia.fenrarex.R.id.chatbotContentTv).text.contains(answer.content.lines().first().substringAfter(". ")))
    }

    @Test
    fun stopEndsTheStreamingAnswer() {
        state.chatChunkDelayMillis = 200
        val layer = openLayer("Name 10 quiet places to read books in a big city").get()
        waitFor("the first chunk") { layer.answer()?.content.orEmpty().isNotEmpty() }
        layer.requireBinding().chatbotSend.performClick()
        val stoppedAt = layer.answer()!!.content.length
        repeat(150) { idleMainLooper(); Thread.sleep(10) }

        val full = state.history(serverUser(), layer.getConversationId(), "", 1).second.single().sentenceList[1].contents
        assertTrue(layer.answer()!!.content.length in stoppedAt..stoppedAt + 30 && stoppedAt < full.length / 2)
    }

    @Test
    fun copyPutsTheAnswerOnTheClipboardAndCloses() {
        val layer = openLayer("Suggest 2 names for a small grey cat").get()
        waitFor("the answer") { layer.answer()?.end == true }

        layer.answerView().findViewById<android.view.View>(com.ixvatia.fenrarex.R.id.copyIv).performClick()

        val clipboard = layer.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(layer.answer()!!.content, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(layer.isFinishing)
    }
}
