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
import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.emojipicker.EmojiPickerView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import inputmethod.KeyboardInputHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KeyboardExpressionPanelViewTest {

    /** The keyboard's side of the panel: records what the panel asks of it. */
    private class Keyboard : KeyboardFunListener {
        val emojiStates = mutableListOf<Boolean>()
        override val firstCopyViewVisible = false
        override fun hideFirstCopyView() {}
        override fun showFirstCopyView() {}
        override fun extensionSwitchMode(extension: ExtensionType, aiPackageName: String) {}
        override fun openTools(isOpen: Boolean, keyboardMode: KeyboardMode) {}
        override fun keyboardMode(isAi: Boolean) {}
        override fun gifState(visible: Boolean, onGifClick: ((String) -> Unit)?, currentKeyword: String, isLoading: Boolean, isGifPlaying: Boolean) {}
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

    @Test
    fun emojiPageListsEmojisAndCommitsTheTappedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        BaseApp.instance = activity.application as BaseApp
        val field = EditText(activity)
        val panel = KeyboardExpressionPanelView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(panel, LinearLayout.LayoutParams(1080, 900))
        })
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        val keyboard = Keyboard()
        panel.attachListener(keyboard)
        ShadowLooper.idleMainLooper()

        val grid = panel.find(EmojiPickerView::class.java)!!.find(RecyclerView::class.java)!!
        val first = grid.getChildAt(0)
        first.performClick()
        assertEquals("😀", field.text.toString())
        panel.binding.back.performClick()
        assertEquals(listOf(false), keyboard.emojiStates)
    }
}
