/*
 * Drives ChatbotLayerActivity, built from the intent the keyboard sends, against the local API's
 * streamed chat. Each test checks the list rows, the history stored on the server and what was
 * reported to the keyboard. Before each test the chatbot cache is cleared and a layer interface is
 * bound that records its calls in keyboardCalls. Helpers poll the main looper for async results,
 * lay out the list to reach row views, and find popups among the content view's children. The
 * cases cover streaming, stop, reopening, copy, delete, report, like and dislike, share, loading
 * older turns, the outing answer sent into a field, and running out of coins.
 */
package com.ixvatia.fenrarex.business.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.dialog.ChatbotBubbleAttachPopup
import com.ixvatia.fenrarex.business.ui.dialog.FeedbackBottomDialog
import com.lxj.xpopup.impl.ConfirmPopupView
import app.ui.ChatbotLayerInterface
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import com.fenrarex.app.App
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView
import com.ixvatia.fenrarex.function.schemes.SchemeUtils
import com.ixvatia.fenrarex.function.schemes.handleSchemeClick
import com.ixvatia.fenrarex.function.fieldOnScreen
import com.ixvatia.fenrarex.function.showKeyboardOn
import com.ixvatia.utils.MmkvStore
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import router.Router2
import localapi.LocalApiTest
import notifier.GeneratingNotifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The chatbot layer opened as the keyboard opens it, against the local API's chat stream. */
@Config(application = App::class)
class ChatbotLayerActivityTest : LocalApiTest() {

    /**
     * Entries go in call order as "create", "destroy" or "<type> <data>"; JUnit builds a new test
     * instance per test, so each test starts with an empty list.
     */
    private val keyboardCalls = mutableListOf<String>()

    @Before
    fun keyboardSide() {
        // Without this, turns kept by an earlier test would appear in this test's list.
        ChatbotCache.clearCache()
        GeneratingNotifier.init(RuntimeEnvironment.getApplication())
        // The layer reports to whatever interface ChatbotLayerHolder holds; this one only records
        // each call and does nothing else.
        ChatbotLayerHolder.bindLayerInterface(object : ChatbotLayerInterface {
            override fun onMoreAction(type: ChatbotMoreType, data: Any?) { keyboardCalls += "$type $data" }
            override fun onCreate() { keyboardCalls += "create" }
            override fun onDestroy() { keyboardCalls += "destroy" }
        })
    }

    /** What KeyboardExtensionView.openChatbotLayer starts: the question sent at once (or none, to go on with the chat). */
    private fun openLayer(question: String?, type: Int = 0, newConversation: Boolean = false): ActivityController<ChatbotLayerActivity> {
        // chatbot_maybe_direct_send is true exactly when a question is given, so a null question
        // opens the layer on the kept chat. The built activity is also kept in dbgLayer for
        // timeout messages.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatbotLayerActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            .putExtra("chatbot_type", type)
            .putExtra("chatbot_string", question)
            .putExtra("chatbot_maybe_direct_send", question != null)
            .putExtra("chatbot_is_cache", false)
            .putExtra("chatbot_new_conversation", newConversation)
        return Robolectric.buildActivity(ChatbotLayerActivity::class.java, intent).setup().also { dbgLayer = it.get() }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // A timeout throws IllegalStateException with dbg() appended, so the failure shows the
            // rows and the layer's state at that moment.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what " + dbg() }
            idleMainLooper()
            Thread.sleep(10)
        }
    }

    var dbgLayer: ChatbotLayerActivity? = null
    /**
     * Lists each row as type/end/sseId/content joined by " | ", followed by the view model's
     * answer state and event and the send button's tag; it returns null when no layer is open.
     */
    fun dbg() = dbgLayer?.let { l -> l.adapter.getDatas().joinToString(" | ") { "${it.type}/${it.end}/${it.sseId}/${it.content}" } + " state=" + l.viewModelLazy.getAnswerState().value + " ev=" + l.viewModelLazy.getEvent().value + " tag=" + l.requireBinding().chatbotSend.tag }
    /**
     * Rows of type 1 are answers; this returns the newest one, or null before the first one
     * arrives.
     */
    private fun ChatbotLayerActivity.answer(): ChatbotEntity? = adapter.getDatas().lastOrNull { it.type == 1 }

    /** The rows the list is told of as inserted from now on, as (first position, count). */
    private fun ChatbotLayerActivity.insertedRows() = mutableListOf<Pair<Int, Int>>().also { inserted ->
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Each insertion notice becomes one pair, so two rows inserted after 24 existing rows
            // read as 24 to 2.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
    }

    private fun ChatbotLayerActivity.answerView() = row(adapter.getDatas().indexOf(answer()))

    /** The list laid out (twice, for rows that fill themselves in a posted step) and its row at [index]. */
    private fun ChatbotLayerActivity.row(index: Int): View {
        val list = requireBinding().chatbotRv
        // A measure spec of 0 is UNSPECIFIED; the layout at 1080 by 1800 makes the RecyclerView
        // bind visible rows. A row that is not laid out has no view holder, and the !! turns that
        // into a failure.
        repeat(2) { list.measure(0, 0); list.layout(0, 0, 1080, 1800); idleMainLooper() }
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Taps the send button (past its 600 ms guard against double taps). */
    private fun ChatbotLayerActivity.tapSend() {
        // Advancing the main looper's clock by 700 ms gets past the 600 ms guard, so a tap soon
        // after another tap or after setup still sends.
        shadowOf(mainLooper).idleFor(Duration.ofMillis(700))
        requireBinding().chatbotSend.performClick()
        idleMainLooper()
    }

    private fun ChatbotLayerActivity.openMoreMenu(): ChatbotBubbleAttachPopup {
        answerView().findViewById<View>(R.id.moreIv).performClick()
        idleMainLooper()
        // The popup is taken from the popupView that ChatbotBubbleAttachPopup keeps, not searched
        // for in the view tree.
        return ChatbotBubbleAttachPopup.popupView as ChatbotBubbleAttachPopup
    }

    @Test
    fun sentQuestionShowsTheStreamedAnswerAndSuggestions() {
        val layer = openLayer("Give me 2 tips for better sleep at night").get()
        // The observer is registered before the suggestions arrive: question at row 0, answer at
        // row 1, suggestions inserted at row 2.
        val inserted = layer.insertedRows()
        waitFor("the suggestions") { layer.adapter.getDatas().any { it.type == 2 } }
        // The suggestions row is a new row after the answer.
        assertTrue((2 to 1) in inserted)

        // Opening reported only create to the keyboard, with no more-actions.
        assertEquals(listOf("create"), keyboardCalls)
        val (question, answer) = layer.adapter.getDatas()
        assertEquals("Give me 2 tips for better sleep at night", question.content)
        // history returns a pair whose second part holds the turns; the single turn read back must
        // share its turn id with the answer row, and its sentence 1 is the answer text.
        val turn = state.history(serverUser(), layer.getConversationId(), "", 1).second.single()
        assertEquals(turn.turnId, answer.turnId)
        assertEquals(turn.sentenceList[1].contents, answer.content)
        assertTrue(answer.end)
        // Only the text after ". " on the answer's first line is searched for, so leading
        // numbering such as "1. " need not appear as written.
        assertTrue(layer.answerView().findViewById<TextView>(R.id.chatbotContentTv).text.contains(answer.content.lines().first().substringAfter(". ")))

        // The send button's tag stays "loading" while an answer streams; the suggestion is tapped
        // only after the tag changes.
        waitFor("the answer's end") { layer.requireBinding().chatbotSend.tag != "loading" }
        val suggestions = layer.row(2).findViewById<RecyclerView>(R.id.suggestedQuestionsRv)
        val suggestion = suggestions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.suggestedQuestionsTv)
        assertEquals("Sleep?", suggestion.text.toString())
        suggestion.performClick()
        // The tapped suggestion is sent as the question at row 3, and its answer adds a second
        // suggestions row; the server then holds two turns.
        waitFor("the second answer") { layer.adapter.getDatas().count { it.type == 2 } == 2 }
        assertEquals("Sleep?", layer.adapter.getDatas()[3].content)
        assertEquals(2, state.history(serverUser(), layer.getConversationId(), "", 10).second.size)
    }

    @Test
    fun stopEndsTheStreamingAnswer() {
        // 200 ms between chunks leaves time to stop after the first chunk, long before the whole
        // answer has streamed.
        state.chatChunkDelayMillis = 200
        val layer = openLayer("Name 10 quiet places to read books in a big city").get()
        waitFor("the first chunk") { layer.answer()?.content.orEmpty().isNotEmpty() }
        // While an answer streams, the send button stops it.
        layer.requireBinding().chatbotSend.performClick()
        val stoppedAt = layer.answer()!!.content.length
        // About 1.5 s of idling lets any queued chunk land; the text may grow by at most 30
        // characters, and the stop must have come before half of the full answer.
        repeat(150) { idleMainLooper(); Thread.sleep(10) }

        val full = state.history(serverUser(), layer.getConversationId(), "", 1).second.single().sentenceList[1].contents
        assertTrue(layer.answer()!!.content.length in stoppedAt..stoppedAt + 30 && stoppedAt < full.length / 2)
        // The layer is back to sending: the answer is ended and the button sends the next question.
        assertTrue(layer.answer()!!.end)
        state.chatChunkDelayMillis = 20
        layer.requireBinding().chatbotEt.setText("Suggest 2 names for a small grey cat")
        layer.tapSend()
        waitFor("the next answer") { layer.adapter.getDatas().any { it.type == 2 } }
        // The stopped answer gets no suggestions row, so the next question lands at row 2.
        assertEquals("Suggest 2 names for a small grey cat", layer.adapter.getDatas()[2].content)
    }

    /** The layer closed while the answer streamed, so the cache kept the question alone. */
    @Test
    fun askingAgainAfterClosingOnAnUnansweredQuestionGetsTheNewAnswer() {
        state.chatChunkDelayMillis = 300
        val first = openLayer("Name 10 quiet places to read books in a big city", type = 2)
        // The first layer closes once its question has a turn id, while 300 ms chunks keep the
        // answer unfinished.
        waitFor("the question's turn") { first.get().adapter.getDatas().first().turnId.isNotEmpty() }
        first.pause().stop().destroy()
        state.chatChunkDelayMillis = 20

        // Both layers use type 2, so the second one opens on the same kept chat and sends no
        // question of its own.
        val layer = openLayer(null, type = 2).get()
        layer.requireBinding().chatbotEt.setText("Suggest 2 names for a small grey cat")
        layer.tapSend()
        waitFor("the new answer") { layer.answer()?.end == true }
        val turn = state.history(serverUser(), layer.getConversationId(), "", 1).second.single()
        // The last two rows must be the new question and the server's answer to it, not an answer
        // to the earlier question.
        assertEquals(listOf("Suggest 2 names for a small grey cat", turn.sentenceList[1].contents), layer.adapter.getDatas().takeLast(2).map { it.content })
    }

    @Test
    fun copyPutsTheAnswerOnTheClipboardAndCloses() {
        val layer = openLayer("Suggest 2 names for a small grey cat").get()
        waitFor("the answer") { layer.answer()?.end == true }

        layer.answerView().findViewById<View>(R.id.copyIv).performClick()

        val clipboard = layer.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the whole answer, and copying also closes the layer.
        assertEquals(layer.answer()!!.content, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(layer.isFinishing)
    }

    @Test
    fun deleteFromTheMoreMenuRemovesTheTurnThereAndInTheList() {
        val layer = openLayer("Suggest 2 names for a small grey cat").get()
        waitFor("the suggestions") { layer.adapter.getDatas().any { it.type == 2 } }
        val conversation = layer.getConversationId()

        layer.answerView().findViewById<View>(R.id.moreIv).performClick()
        idleMainLooper()
        (ChatbotBubbleAttachPopup.popupView as ChatbotBubbleAttachPopup).findViewById<View>(R.id.deleteCL).performClick()
        // The confirmation is a ConfirmPopupView added to the activity's content view, so exactly
        // one is looked for among its children.
        val content = layer.findViewById<ViewGroup>(android.R.id.content)
        (0 until content.childCount).map(content::getChildAt).filterIsInstance<ConfirmPopupView>().single().tvConfirm.performClick()
        waitFor("the deletion") { layer.adapter.getDatas().isEmpty() }

        // Once the list is empty, the server also holds no turns for the conversation.
        assertTrue(state.history(serverUser(), conversation, "", 10).second.isEmpty())
    }

    @Test
    fun reportFromTheMoreMenuTakesAtMost200CharactersAndIsSubmitted() {
        val layer = openLayer("Suggest 2 names for a small grey cat").get()
        waitFor("the answer") { layer.answer()?.end == true }
        layer.answerView().findViewById<View>(R.id.moreIv).performClick()
        idleMainLooper()
        (ChatbotBubbleAttachPopup.popupView as ChatbotBubbleAttachPopup).findViewById<View>(R.id.reportCL).performClick()
        val content = layer.findViewById<ViewGroup>(android.R.id.content)
        val sheet = (0 until content.childCount).map(content::getChildAt).filterIsInstance<FeedbackBottomDialog>().single()

        sheet.findViewById<EditText>(R.id.reportET).setText("x".repeat(250))
        // 250 characters typed leave 200 in the field, so the field caps the length itself.
        assertEquals(200, sheet.findViewById<EditText>(R.id.reportET).text.length)
        sheet.findViewById<View>(R.id.reportSubmit).performClick()

        assertEquals("Report submitted successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isDismiss())
    }

    @Test
    fun likeAndDislikeAreKeptWhenTheLayerOpensAgain() {
        val first = openLayer("Suggest 2 names for a small grey cat")
        val layer = first.get()
        waitFor("the suggestions") { layer.adapter.getDatas().any { it.type == 2 } }
        // Reads the drawable resource the given layer's like icon was created from.
        val likeIcon = { l: ChatbotLayerActivity -> shadowOf(l.answerView().findViewById<ImageView>(R.id.likeIv).drawable).createdFromResId }
        assertEquals(R.drawable.icon_chatbot_like, likeIcon(layer))
        layer.answerView().findViewById<View>(R.id.likeIv).performClick()
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        // Dislike from the more menu opens exactly one feedback sheet, and the test leaves it
        // open.
        layer.openMoreMenu().findViewById<View>(R.id.dislikeCL).performClick()
        val content = layer.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(1, (0 until content.childCount).map(content::getChildAt).filterIsInstance<FeedbackBottomDialog>().size)
        first.pause().stop().destroy()

        // Reopening without a question shows the kept turn with its liked icon, and the dislike
        // icon's tag set to true.
        val again = openLayer(null).get()
        waitFor("the kept turn") { again.answer()?.content == layer.answer()!!.content }
        assertEquals(R.drawable.icon_chatbot_liked, likeIcon(again))
        assertEquals(true, again.openMoreMenu().findViewById<View>(R.id.dislikeIv).tag)
    }

    @Test
    fun shareHandsTheKeyboardALinkMadeByTheServer() {
        val layer = openLayer("Suggest 2 names for a small grey cat").get()
        waitFor("the suggestions") { layer.adapter.getDatas().any { it.type == 2 } }
        layer.answerView().findViewById<View>(R.id.chatbotShareIv).performClick()
        waitFor("the share") { layer.isFinishing }

        assertTrue(keyboardCalls.last().startsWith("SHARE "))
        // The keyboard gets "SHARE <data>"; the id after /share/ at the end names sentences the
        // local API stored for the share, which must be the question and the answer.
        val shareId = Regex("/share/(\\S+)$").find(keyboardCalls.last())!!.groupValues[1]
        assertEquals(layer.adapter.getDatas().take(2).map { it.content }, state.sharedSentences(shareId)!!.map { it.contents })
    }

    @Test
    fun pullingDownAtTheTopLoadsOlderTurns() {
        runBlocking { UserSessionManager.login() }
        val conversation = "layer-" + System.nanoTime()
        // Twelve turns are stored under a fresh conversation id, and that id is saved under the
        // key the layer reads for type 0.
        repeat(12) { state.addTurn(serverUser(), conversation, 7, "question $it", "answer $it") }
        MmkvStore.getInstance().putString("conversation_id_key_0", conversation)
        val layer = openLayer(null).get()
        // 20 rows are the newest ten turns, questions 2 to 11 with their answers, so row 0 is
        // question 2.
        waitFor("the newest turns") { layer.adapter.getDatas().size == 20 }
        assertEquals("question 2", layer.adapter.getDatas().first().content)

        // The user scrolls to the top and drags the list down.
        val swipe = layer.requireBinding().swipeRefreshLayout
        layer.requireBinding().chatbotRv.scrollToPosition(0)
        // SwipeRefreshLayout is measured exactly and laid out at full size so the drag below is
        // tracked against a real size.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        swipe.measure(exactly(1080), exactly(1800))
        swipe.layout(0, 0, 1080, 1800)
        val t = SystemClock.uptimeMillis()
        // At x 500, a down at y 100 with moves to 200 and 900 drags 800 px before the up, which
        // must leave the layout refreshing.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
            .forEach { (action, y) -> swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0)) }
        assertTrue(swipe.isRefreshing)
        // The spinner's settle animation ends on a drawn frame, which this window never gets: its end calls the layer's listener.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The older page puts turns 0 and 1 in front: 20 plus 4 gives 24 rows.
        waitFor("the older turns") { layer.adapter.getDatas().size == 24 }
        assertEquals(listOf("question 0", "answer 0", "question 1", "answer 1"), layer.adapter.getDatas().take(4).map { it.content })

        // A page newer than the last row goes after it, and the list is told where.
        val inserted = layer.insertedRows()
        layer.adapter.loadHistory(listOf("question 12", "answer 12").map { text -> ChatbotEntity().apply { content = text } })
        // One notice is expected: two rows at position 24, right after the existing 24 rows.
        assertEquals(listOf(24 to 2), inserted)
    }

    @Test
    fun outingFromTheSchemeSendsItsAnswerIntoTheHostField() {
        // The test puts a field on screen with the keyboard shown, and the keyboard's extension
        // view handles an AI_CHAT scheme with mode first, the encoded query and directSend true.
        val field = fieldOnScreen()
        val (_, keyboard) = showKeyboardOn(field, windowShown = true)
        handleSchemeClick(keyboard.findViewById<KeyboardExtensionView>(R.id.keyExtCL),
            "${SchemeUtils.AI_CHAT}?mode=first&query=" + Uri.encode("Plan a day out") + "&directSend=true", "com.whatsapp")
        // The layer is built from the intent the scheme started.
        val controller = Robolectric.buildActivity(ChatbotLayerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val layer = controller.get().also { dbgLayer = it }
        // Two rows mean the query has gone and the outing's first question has come back.
        waitFor("the first outing question") { layer.adapter.getDatas().size == 2 }
        // Three replies are typed one after another, each sent past the tap guard; the final
        // answer must be marked directSend.
        listOf("2", "3", "Paris").forEach {
            layer.requireBinding().chatbotEt.setText(it)
            layer.tapSend()
        }
        waitFor("the outing answer") { layer.answer()?.end == true && layer.answer()!!.directSend }

        val sendToInput = layer.answerView().findViewById<View>(R.id.sendOutingIv)
        assertEquals(View.VISIBLE, sendToInput.visibility)
        sendToInput.performClick()
        assertTrue(layer.isFinishing)
        // The layer goes through pause, stop and destroy before the field is read.
        controller.pause().stop().destroy()
        shadowOf(field.context.mainLooper).idleFor(Duration.ofMillis(300)) // the keyboard writes it 200 ms after the layer closes
        assertEquals(layer.answer()!!.content, field.text.toString())
    }

    @Test
    fun outOfCoinsOpensTheRechargePage() {
        val app = RuntimeEnvironment.getApplication()
        Router2.init(app)
        runBlocking { UserSessionManager.login() }
        // After freeLeft on the server-side user, its free uses are set to the daily limit and its
        // coins to 0, so the question cannot be paid for.
        serverUser().let { state.freeLeft(it); it.freeUsed = state.freeUsesPerDay; it.coins = 0 }
        openLayer("Suggest 2 names for a small grey cat")
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
        // read it below.
        waitFor("the recharge page") { shadowOf(app).peekNextStartedActivity() != null }

        val page = shadowOf(app).nextStartedActivity
        assertEquals("CoinVault_Recharge", page.getStringExtra("react_native_params_by_component_name"))
        assertTrue(page.getBooleanExtra("react_native_params_by_coins_insufficient", false))
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast())
    }
}
