package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression

import android.app.Activity
import android.view.View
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
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.KeyboardGifListAdapter
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@Config(application = BaseApp::class)
class KeyboardExpressionPanelViewTest : LocalApiTest() {

    /** The keyboard's side of the panel: records what the panel asks of it. */
    private class Keyboard : KeyboardFunListener {
        val emojiStates = mutableListOf<Boolean>()
        var onGifSearch: ((String) -> Unit)? = null
        override val firstCopyViewVisible = false
        override fun hideFirstCopyView() {}
        override fun showFirstCopyView() {}
        override fun extensionSwitchMode(extension: ExtensionType, aiPackageName: String) {}
        override fun openTools(isOpen: Boolean, keyboardMode: KeyboardMode) {}
        override fun keyboardMode(isAi: Boolean) {}
        override fun gifState(visible: Boolean, onGifClick: ((String) -> Unit)?, currentKeyword: String, isLoading: Boolean, isGifPlaying: Boolean) { onGifSearch = onGifClick }
        override fun emojiState(visible: Boolean, emojis: List<String>, isEmojiPlaying: Boolean) { emojiStates += visible }
    }

    private fun <T : View> ViewGroup.find(type: Class<T>): T? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            (child as? ViewGroup)?.find(type)?.let { return it }
        }
        return null
    }

    private fun <T : View> ViewGroup.findAll(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        (if (type.isInstance(child)) listOf(type.cast(child)!!) else emptyList()) + ((child as? ViewGroup)?.findAll(type) ?: emptyList())
    }

    private val keyboard = Keyboard()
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
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        panel.attachListener(keyboard)
        ShadowLooper.idleMainLooper()
        return panel
    }

    @Test
    fun emojiPageListsEmojisAndCommitsTheTappedOne() {
        val panel = openPanel()
        val grid = panel.findAll(EmojiPickerView::class.java).single().findAll(RecyclerView::class.java).single()
        grid.getChildAt(0).performClick()
        assertEquals("😀", field.text.toString())
        panel.binding.back.performClick()
        assertEquals(listOf(false), keyboard.emojiStates)
    }

    @Test
    fun gifSearchListsTheStandInsResults() {
        val panel = openPanel()
        runBlocking { AppInitConfigManager.fetchConfig() }
        panel.switchToGif()
        ShadowLooper.idleMainLooper()
        panel.findViewById<View>(R.id.gifClTop).performClick()
        keyboard.onGifSearch!!("lol")
        fun found() = panel.findAll(RecyclerView::class.java).mapNotNull { it.adapter as? KeyboardGifListAdapter }.maxOfOrNull { it.itemCount } ?: 0
        val deadline = System.currentTimeMillis() + 10_000
        while (found() == 0 && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        // The stand-in has one GIF for "lol".
        assertEquals(1, found())
    }
}
