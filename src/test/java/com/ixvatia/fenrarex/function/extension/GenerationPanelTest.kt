/*
 * Drives the keyboard's extension bar and result view, laid out in a plain activity, through taps
 * that send chat requests. It checks both the server-side conversation and what lands in the bound
 * EditText. Each request is tracked through the events the SSE holder posts: awaitClose waits for
 * a count of Close events, and turn reads the server history by the conversation id of the
 * matching Opened event. For that reason, tests call openTheBar first and awaitClose before
 * reading any answer. After each test, the singletons touched along the way are reset: the SSE
 * observer, the result view's buffer and the active scene chips.
 */
package com.ixvatia.fenrarex.function.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.ai_management.widget.AISceneItemView
import com.ixvatia.fenrarex.function.ai_management.widget.ActiveSceneTracker
import com.ixvatia.fenrarex.function.extension.adapter.KeyboardExtensionAdapter
import kotlinx.coroutines.runBlocking
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.sse.entity.BotResponseEntity
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardMode
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import androidx.core.view.isVisible
import java.time.Duration
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.ixvatia.fenrarex.function.keyboard.adapter.ShowBotAdapter
import com.ixvatia.fenrarex.function.keyboard.widget.KeyboardCommonResultView
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.sse.data.SseEventItem
import inputmethod.KeyboardInputHandler
import localapi.LocalApiTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.ixvatia.base.mvvm.BaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelephony

/**
 * A generation panel against the local API's chat stream: the panel's text goes out as a prompt,
 * the streamed numbered answer is listed item by item, and a finished item goes into the host field.
 */
@Config(application = BaseApp::class)
class GenerationPanelTest : LocalApiTest() {
    /**
     * Every item posted by the SSE holder during this test, null when the posted entity is null;
     * events accumulate across requests, so counts grow with each one.
     */
    private val events = mutableListOf<SseEventItem?>()
    private val observer = Observer<BotResponseEntity?> { events.add(it?.item) }

    @Before
    fun observe() {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        SseConnectionHolder.eventLiveData().observeForever(observer)
        // Cleared after observing because observeForever delivers the holder's current value at
        // once, and that value may be left over from an earlier test.
        events.clear()
        // The phone's SMS app: the bundled scenes name it (read when the scenes first load).
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")
    }

    /** Scene chips tapped: each stays the active scene (and would take later streams) until it leaves its window. */
    private val chips = mutableListOf<AISceneItemView>()

    @After
    fun stopObserving() {
        SseConnectionHolder.eventLiveData().removeObserver(observer)
        // The isInitialized check covers tests that fail before openTheBar assigns the view.
        if (::result.isInitialized) result.release() // as the keyboard does when it goes: no stale view fills the shared buffer
        // Clears the tracker's last view and every chip tapped in this test, so no scene stays
        // active for the next one.
        ActiveSceneTracker.lastView = null
        chips.forEach { ActiveSceneTracker.clearActive(it) }
    }

    /**
     * Polls until at least the given number of Close events have arrived or five seconds pass,
     * idling the main looper each round so posted LiveData deliveries and UI updates run. It does
     * not fail on timeout; the assertions that follow do. Example: after a regenerate,
     * awaitClose(2) waits for a second Close because the first is still counted.
     */
    private fun awaitClose(closes: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (events.count { it is SseEventItem.Close } < closes && System.currentTimeMillis() < deadline) {
            idleMainLooper()
            Thread.sleep(10)
        }
        // A last idle runs whatever the final Close posted.
        idleMainLooper()
    }

    /** The answer the server streamed for the n-th request of this test, with the question asked. */
    private fun turn(n: Int) = events.filterIsInstance<SseEventItem.Opened>()[n].conversationId!!.let {
        // The history's second element must hold exactly one entry, or single throws; in use,
        // index 0 of the result is the question and index 1 the answer. The !! throws if the
        // Opened event carries no conversation id.
        state.history(serverUser(), it, "", 1).second.single().sentenceList.map { s -> s.contents }
    }

    /**
     * Set by openTheBar; none of the helpers below work before it runs.
     */
    private lateinit var field: EditText
    private lateinit var result: KeyboardCommonResultView
    private lateinit var bar: KeyboardExtensionView

    /** The bar over the result view, as the keyboard lays them out, open in [hostApp] on a field hinted [hint]. */
    private fun openTheBar(hostApp: String = "com.example.chat", hint: String = "") {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        field = EditText(activity)
        // Text the panels commit goes through this connection into field.
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        result = KeyboardCommonResultView(activity)
        // What the keyboard container does with a panel's request.
        val container = object : KeyboardFunListener {
            override val firstCopyViewVisible = false
            override fun hideFirstCopyView() {}
            override fun showFirstCopyView() {}
            override fun extensionSwitchMode(extension: ExtensionType, aiPackageName: String) =
                result.init({ aiPackageName }, extension)
            override fun openTools(isOpen: Boolean, keyboardMode: KeyboardMode) {}
            override fun keyboardMode(isAi: Boolean) {}
            override fun gifState(visible: Boolean, onGifClick: ((String) -> Unit)?, currentKeyword: String, isLoading: Boolean, isGifPlaying: Boolean) {}
            override fun emojiState(visible: Boolean, emojis: List<String>, isEmojiPlaying: Boolean) {}
        }
        // Both globals are set before the bar is built and before its lists fill during the idle
        // below.
        AISceneManager.openKeyboardPackage = hostApp // the app the keyboard is open in
        AISceneManager.searchText = hint
        bar = KeyboardExtensionView(activity).apply {
            // What inflation from the keyboard's layout runs.
            initRepository(); initViews(); setupViews()
            // The listener is attached after the three setup calls, so panel requests reach the
            // stub above.
            setKeyboardExtensionListener(container)
        }
        activity.setContentView(android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(bar, 1080, 400); addView(result, 1080, 1500)
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the bar fills its lists 200 ms after init
    }

    /** The bar's tile at [tile], laid out. */
    private fun tile(tile: Int): View {
        val tiles = bar.binding.keyExtRv
        // Scrolling, then measuring and laying out at 1080 by 200, makes the list bind a holder
        // for that position; the !! throws if it still has none.
        tiles.scrollToPosition(tile)
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        tiles.layout(0, 0, 1080, 200)
        return tiles.findViewHolderForAdapterPosition(tile)!!.itemView
    }

    /** Opens the bar and taps its tile at [tile]. */
    private fun openFromTheBar(tile: Int) {
        openTheBar()
        tile(tile).performClick()
        assertFalse(bar.binding.keyExtCL.isVisible)
    }

    /** Taps the host app's scene chip named [name] on the bar's first tile. */
    private fun tapSceneChip(name: String) = tapChip(tile(0).findViewById(R.id.appSceneLL), name)

    /**
     * single throws unless exactly one chip in the row has that label; the chip is recorded so
     * stopObserving clears it.
     */
    private fun tapChip(chipRow: ViewGroup, name: String) =
        chipRow.children.filterIsInstance<AISceneItemView>().single { it.binding.aiSceneTv.text == name }
            .also { chips += it }.binding.aiSceneCL.performClick()

    /** The items the result view lists: the n-th answer's numbered lines (or the whole answer), each finished. */
    private fun assertListsAnswer(n: Int, numbered: Boolean = true): List<String> {
        // When numbered, each answer line loses everything up to its first ". " and is trimmed, so
        // "1. Hi there " becomes "Hi there"; a line without ". " stays whole. Otherwise the whole
        // answer is one item.
        val lines = if (numbered) turn(n)[1].lines().map { it.substringAfter(". ").trim() } else listOf(turn(n)[1])
        val items = (result.findViewById<RecyclerView>(R.id.commonRv).adapter as ShowBotAdapter).datas
        // Every listed item must carry the done tag appended, in the same order as the answer
        // lines.
        assertEquals(lines.map { it + "RIZZ_ITEM_DONE_TAG" }, items)
        return lines
    }

    /** Taps a row the result view shows; its position. */
    private fun tapAnItem(): Int {
        val list = result.findViewById<RecyclerView>(R.id.commonRv)
        // A 1080 by 1500 layout makes the list create its rows; the first child is clicked, and
        // its layout position indexes the answer lines.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1500)
        return list.getChildLayoutPosition(list.getChildAt(0).also { it.performClick() })
    }

    @Test
    fun pickupFromTheBarIsAnsweredItemByItemAndATapFillsTheField() {
        openFromTheBar(1) // the Pick-up tile
        assertTrue(bar.binding.keyPickup.isVisible)

        bar.binding.keyPickup.binding.enterPickUp.commonEditEt.setText("girl who loves hiking mountains")
        // commonFun sends the typed text as a prompt.
        bar.binding.keyPickup.findViewById<View>(R.id.commonFun).performClick()
        awaitClose(1)

        val question = turn(0)[0]
        assertTrue(question, question.contains("girl who loves hiking mountains"))
        val lines = assertListsAnswer(0)
        // The field must hold exactly the tapped row's line.
        assertEquals(lines[tapAnItem()], field.text.toString())

        // Regenerate asks again.
        result.findViewById<View>(R.id.commonRefresh).performClick()
        // Two Closes, because the first request's Close is still in events.
        awaitClose(2)
        // The second conversation must carry the identical question.
        assertEquals(question, turn(1)[0])
    }

    @Test
    fun aiReplyIntimacySliderAsksAgainInAnotherTone() {
        openFromTheBar(0) // the AI Reply tile
        bar.binding.keyAiReplay.binding.aiReplayEt.setText("are you free tonight")
        bar.binding.keyAiReplay.binding.aiReplayCopyGo.performClick()
        awaitClose(1)
        val slider = result.findViewById<android.widget.SeekBar>(R.id.aiReplayIntimacySB)
        slider.progress = 95
        // Setting progress in code does not call the stop-tracking callback, so it is invoked
        // directly to start the new request.
        result.onStopTrackingTouch(slider)
        awaitClose(2)
        assertTrue(turn(0)[0], turn(0)[0].contains("are you free tonight"))
        // The tone change must alter the question that is sent.
        assertTrue(turn(1)[0] != turn(0)[0])
    }

    @Test
    fun writeAsksWithItsTextAndATapFillsTheField() {
        openTheBar()
        bar.showWrite() // what the tools menu's Write runs (KeyboardViewContainerView.openTools)
        assertTrue(bar.binding.keyWrite.isVisible)
        bar.binding.keyWrite.getCommonEditEt().setText("thank my team for the launch")
        bar.binding.keyWrite.findViewById<View>(R.id.commonFun).performClick()
        awaitClose(1)
        assertTrue(turn(0)[0], turn(0)[0].contains("thank my team for the launch"))
        val lines = assertListsAnswer(0, numbered = false) // one piece of writing
        assertEquals(lines[tapAnItem()], field.text.toString())
    }

    @Test
    fun rizzUpChipOfTheHostSceneRewritesTheFieldText() {
        // With Instagram as host, the first tile carries that app's scene chips, which
        // tapSceneChip looks up by label.
        openTheBar("com.instagram.android", hint = "Write a caption for your post")
        field.setText("my cat stole my sandwich again")
        // Caret at the end of the field text, which the chip's request must include.
        field.setSelection(field.length())
        tapSceneChip("Rizz Up")
        assertTrue(bar.binding.keyRizzUp.isVisible)
        // No send tap: tapping the chip alone starts the request.
        awaitClose(1)
        assertTrue(turn(0)[0], turn(0)[0].contains("my cat stole my sandwich again"))
        // Only listed: nothing goes into the field until the user picks an item.
        assertEquals("my cat stole my sandwich again", field.text.toString())
        val lines = assertListsAnswer(0, numbered = false)
        assertEquals(lines[tapAnItem()], field.text.toString())
    }

    @Test
    fun hashtagsChipAsksForTheCopiedTextAndATapAddsTheAppTag() {
        openTheBar("com.instagram.android", hint = "Write a caption for your post")
        tapSceneChip("Hashtags")
        assertTrue(bar.binding.keyHashtags.isVisible)
        // The clipboard is filled only after the chip has opened the panel; the copy tap then
        // sends its text.
        field.context.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("", "sunset over the old harbour"))
        bar.binding.keyHashtags.binding.aiReplayCopy.performClick() // taken while free uses last
        awaitClose(1)
        assertTrue(turn(0)[0], turn(0)[0].contains("sunset over the old harbour"))
        val lines = assertListsAnswer(0)
        // The app tag is appended after the chosen line in the field.
        assertEquals(lines[tapAnItem()] + "#Fenrarex", field.text.toString())
    }

    @Test
    fun hashtagsCopyWithNoFreeUsesNorCoinsOffersAPhraseAndAsksNothing() = runBlocking {
        // Logs in, applies three chat charges and zeroes coins on the server user, then refreshes
        // the client's free-use count and local coins to match, so the copy tap finds no
        // allowance.
        UserSessionManager.login()
        repeat(3) { state.chargeChat(serverUser()) }
        serverUser().coins = 0
        FreeConversationsManager.refreshFreeConversations()
        CoinsManager.saveCoins(0)
        openTheBar("com.instagram.android", hint = "Write a caption for your post")
        tapSceneChip("Hashtags")
        field.context.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("", "sunset over the old harbour"))
        bar.binding.keyHashtags.binding.aiReplayCopy.performClick()
        val et = bar.binding.keyHashtags.binding.aiReplayEt
        val deadline = System.currentTimeMillis() + 5000
        // No stream is expected, so this polls the panel's edit text rather than Close events, for
        // up to five seconds.
        while (et.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            idleMainLooper()
            Thread.sleep(10)
        }
        // The first default phrase fills the edit text, and no SSE event at all was posted.
        assertEquals(bar.keyboardExtensionRepository.getDefaultTexts()[0], et.text.toString())
        assertTrue(events.isEmpty())
    }

    @Test
    fun sceneTileOpensItsCommentChipsAndOneCommitsTheFinishedComment() {
        openTheBar()
        val tiles = (bar.binding.keyExtRv.adapter as KeyboardExtensionAdapter).items
        // indexOfFirst picks the tile whose scene is for com.facebook.katana.
        tile(tiles.indexOfFirst { it.aiScene?.packageName == "com.facebook.katana" }).performClick()
        assertTrue(bar.binding.keyAiScene.isVisible)
        val chipRow = bar.binding.keyAiScene.binding.aiSceneCommentLL
        assertEquals(listOf("Funny", "Sweet", "Cool", "Caption"),
            chipRow.children.filterIsInstance<AISceneItemView>().map { it.binding.aiSceneTv.text.toString() }.toList())
        tapChip(chipRow, "Funny")
        awaitClose(1)
        val (question, answer) = turn(0)
        assertTrue(question, question.contains("funny"))
        // This path commits on its own with no row tap: the field gets the whole answer with line
        // breaks removed.
        assertEquals(answer.replace("\n", ""), field.text.toString())
    }
}
