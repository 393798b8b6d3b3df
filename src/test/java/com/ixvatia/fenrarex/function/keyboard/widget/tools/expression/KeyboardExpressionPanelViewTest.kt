/*
 * Tests the keyboard's expression panel (emoji and GIF pages) in Robolectric against the local
 * API. The emoji key opens the panel and a tapped emoji is typed into the field. A GIF search
 * lists a result whose tap sends the GIF as content. A tag opened after clearing a search loads
 * its own GIFs, and a detached panel ignores later config and search updates. The fake
 * KeyboardFunListener keeps the search callback passed to gifState and counts copy hints. Most
 * tests start from openPanel and wait with waitFor.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethod
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardMode
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.emojipicker.EmojiPickerView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.utils.AppInitConfigManager
import androidx.core.view.isVisible
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.fenrarex.function.showKeyboardOn
import keyboards.Keyboard as Keys
import com.ixvatia.fenrarex.utils.GifStickerHelper
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.KeyboardGifListAdapter
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import androidx.viewpager2.widget.ViewPager2
import com.ixvatia.fenrarex.business.gif.GifSearchManager
import localapi.LocalApiTest
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@Config(application = BaseApp::class)
class KeyboardExpressionPanelViewTest : LocalApiTest() {

    /** The keyboard's side of the panel: records what the panel asks of it. */
    private class Keyboard : KeyboardFunListener {
        /**
         * Replaced on each gifState call. Tests invoke it to run a search the way the keyboard's
         * search bar would.
         */
        var onGifSearch: ((String) -> Unit)? = null
        override val firstCopyViewVisible = false
        override fun hideFirstCopyView() {}
        /**
         * Counted so the GIF test can check that the hint appears exactly once after a send.
         */
        var copyHints = 0
        override fun showFirstCopyView() { copyHints++ }
        override fun extensionSwitchMode(extension: ExtensionType, aiPackageName: String) {}
        override fun openTools(isOpen: Boolean, keyboardMode: KeyboardMode) {}
        override fun keyboardMode(isAi: Boolean) {}
        override fun gifState(visible: Boolean, onGifClick: ((String) -> Unit)?, currentKeyword: String, isLoading: Boolean, isGifPlaying: Boolean) { onGifSearch = onGifClick }
        override fun emojiState(visible: Boolean, emojis: List<String>, isEmojiPlaying: Boolean) {}
    }

    /**
     * Depth-first, with a parent listed before its descendants. Matches nested inside matches are
     * also returned, so asking for RecyclerView also yields the RecyclerView inside each
     * ViewPager2.
     */
    private fun <T : View> ViewGroup.findAll(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        (if (type.isInstance(child)) listOf(type.cast(child)!!) else emptyList()) + ((child as? ViewGroup)?.findAll(type) ?: emptyList())
    }

    /** The emoji key's last press stays in statusLiveData, and a later keyboard view would open on it. */
    @After
    fun forgetTheEmojiKey() { KeyboardInputHandler.statusLiveData = MutableLiveData() }

    /**
     * JUnit makes a new test instance per test, so each test starts with a fresh recorder and a
     * zero hint count.
     */
    private val keyboard = Keyboard()
    /**
     * Set by openPanel or by the emoji test before any use.
     */
    private lateinit var field: EditText

    /** The panel under a field, as the keyboard shows it, with the keyboard attached. */
    private fun openPanel(): KeyboardExpressionPanelView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseApp.instance = activity.application as BaseApp
        field = EditText(activity)
        val panel = KeyboardExpressionPanelView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(panel, LinearLayout.LayoutParams(1080, 900))
        })
        // The connection is bound before the listener is attached, so every commit the panel makes
        // goes into this field.
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        panel.attachListener(keyboard)
        // Runs the work posted during attach before the test starts interacting with the panel.
        ShadowLooper.idleMainLooper()
        return panel
    }

    @Test
    fun emojiKeyOpensThePanelWhoseTappedEmojiGoesIntoTheField() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseApp.instance = activity.application as BaseApp
        field = EditText(activity)
        activity.setContentView(field)
        val (ime, keyboardView) = showKeyboardOn(field)
        val panel = keyboardView.findViewById<View>(R.id.keyboardEmojiPanel)
        assertFalse(panel.isVisible)

        ime.onKey(Keys.KEYCODE_EMOJI, null, 0, null, true)
        ShadowLooper.idleMainLooper()
        assertTrue(panel.isVisible)
        // Measured 1080 wide with unspecified height, then laid out, so the emoji grid creates its
        // item views. Without this, getChildAt(0) would have nothing to click.
        keyboardView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        keyboardView.layout(0, 0, keyboardView.measuredWidth, keyboardView.measuredHeight)
        // single() fails unless the panel holds exactly one picker containing exactly one grid.
        val grid = (panel as ViewGroup).findAll(EmojiPickerView::class.java).single().findAll(RecyclerView::class.java).single()
        grid.getChildAt(0).performClick()
        assertEquals("😀", field.text.toString())
        // Back (ABC) returns to the keys.
        (panel as KeyboardExpressionPanelView).binding.back.performClick()
        assertFalse(panel.isVisible)
    }

    /**
     * Polls for up to 10 s, draining the main looper every 20 ms. On timeout it returns silently
     * and leaves the failure to the assertion that follows.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    @Test
    fun gifSearchListsTheStandInsResultsAndATapSendsTheGif() {
        val panel = openPanel()
        // The keyboard serves a field that takes GIFs.
        val received = mutableListOf<Uri>()
        // Accepts image types and records the first item's URI. Returning null reports the whole
        // payload as consumed.
        field.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received += payload.clip.getItemAt(0).uri; null }
        // A real IME service started on the field, so sending a GIF can go through it as content.
        val ime = Robolectric.buildService(FenrarexInputMethodService::class.java).create().get()
        val info = EditorInfo()
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        // Fetched synchronously before switching, so whatever the GIF page reads from the config
        // is already loaded.
        runBlocking { AppInitConfigManager.fetchConfig() }
        panel.switchToGif()
        ShadowLooper.idleMainLooper()
        // Clicking the top bar is what makes the panel pass its search callback through gifState.
        // onGifSearch!! fails if that did not happen.
        panel.findViewById<View>(R.id.gifClTop).performClick()
        keyboard.onGifSearch!!("lol")
        // Filters on the adapter type because findAll also returns the pager's and tag row's
        // RecyclerViews. Only GIF lists that hold items are kept.
        fun lists() = panel.findAll(RecyclerView::class.java).filter { (it.adapter as? KeyboardGifListAdapter)?.itemCount ?: 0 > 0 }
        waitFor { lists().any { it.childCount > 0 } }
        // The stand-in has one GIF for "lol".
        val list = lists().single()
        assertEquals(1, list.adapter!!.itemCount)

        list.getChildAt(0).performClick()
        waitFor { received.isNotEmpty() }
        // Only the part before the last '/' is compared, so the file name may vary, but it must
        // sit under gif_stickers in the app's file provider.
        assertEquals("content://com.ixvatia.fenrarex.fileprovider/gif_stickers/", received.single().toString().substringBeforeLast('/') + "/")
        // The sent GIF is also recorded as the single recent entry, ending in .gif.
        assertTrue(GifStickerHelper.getRecentUrls().single().endsWith(".gif"))
        waitFor { keyboard.copyHints > 0 }
        assertEquals(1, keyboard.copyHints)
    }

    @Test
    fun aTabOpenedAfterASearchIsClearedShowsItsGifs() {
        val panel = openPanel()
        runBlocking { AppInitConfigManager.fetchConfig() }
        panel.switchToGif()
        ShadowLooper.idleMainLooper()
        panel.findViewById<View>(R.id.gifClTop).performClick()
        keyboard.onGifSearch!!("lol")
        // Item counts of every GIF list. shown() counts how many of them are non-empty.
        fun counts() = panel.findAll(RecyclerView::class.java).mapNotNull { (it.adapter as? KeyboardGifListAdapter)?.itemCount }
        fun shown() = counts().count { it > 0 }
        // The results are in when their send button is on.
        waitFor { panel.findViewById<View>(R.id.gifIvSend).isEnabled }
        panel.findViewById<View>(R.id.gifIvClear).performClick()
        ShadowLooper.idleMainLooper()
        // Non-empty lists left after clearing, the baseline for the tag check.
        val before = shown()
        // "Funny", not loaded yet, finds one GIF.
        panel.findViewById<RecyclerView>(R.id.gifRvTags).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { shown() > before }
        // Exactly one more list filled, not two.
        assertEquals(before + 1, shown())

        // Off its window, the GIF page follows neither the config nor the GIF results.
        val pager = panel.findViewById<ViewPager2>(R.id.gifVp)
        // Total GIF items before detaching; it must stay the same afterwards.
        val gifs = counts().sum()
        (panel.parent as ViewGroup).removeView(panel)
        runBlocking { AppInitConfigManager.fetchConfig() }
        // The search runs on another thread, and the test waits for it to end so anything it
        // publishes has arrived before the checks.
        val search = thread { runBlocking { GifSearchManager.searchGif("", 2, true, emptyList()) } }
        waitFor { !search.isAlive }
        // The pager stays on page 2 and the lists keep their items.
        assertEquals(2, pager.currentItem)
        assertEquals(gifs, counts().sum())
    }
}
