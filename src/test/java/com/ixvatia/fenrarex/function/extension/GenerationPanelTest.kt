package com.ixvatia.fenrarex.function.extension

import android.view.View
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
import com.ixvatia.fenrarex.function.extension.widget.PickupExtensionView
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

/**
 * A generation panel against the local API's chat stream: the panel's text goes out as a prompt,
 * the streamed numbered answer is listed item by item, and a finished item goes into the host field.
 */
@Config(application = BaseApp::class)
class GenerationPanelTest : LocalApiTest() {
    private val events = mutableListOf<SseEventItem?>()
    private val observer = Observer<BotResponseEntity?> { events.add(it?.item) }

    @Before
    fun observe() {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        SseConnectionHolder.eventLiveData().observeForever(observer)
        events.clear()
    }

    @After
    fun stopObserving() = SseConnectionHolder.eventLiveData().removeObserver(observer)

    private fun awaitClose(closes: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (events.count { it is SseEventItem.Close } < closes && System.currentTimeMillis() < deadline) {
            idleMainLooper()
            Thread.sleep(10)
        }
        idleMainLooper()
    }

    /** The answer the server streamed for the n-th request of this test, with the question asked. */
    private fun turn(n: Int) = events.filterIsInstance<SseEventItem.Opened>()[n].conversationId!!.let {
        state.history(serverUser(), it, "", 1).second.single().sentenceList.map { s -> s.contents }
    }

    @Test
    fun pickupTextIsAnsweredItemByItemAndATapFillsTheField() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val field = EditText(activity)
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        val result = KeyboardCommonResultView(activity)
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
        val panel = PickupExtensionView(activity).apply {
            // What inflation from the bar's layout runs.
            initRepository(); initViews(); setupViews()
            setKeyboardExtensionListener(container)
        }
        activity.setContentView(android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(panel); addView(result, 1080, 1500)
        })
        panel.show()
        panel.binding.enterPickUp.commonEditEt.setText("girl who loves hiking mountains")
        panel.findViewById<View>(R.id.commonFun).performClick()
        awaitClose(1)

        val (question, answer) = turn(0)
        assertTrue(question, question.contains("girl who loves hiking mountains"))
        val lines = answer.lines().map { it.substringAfter(". ").trim() }
        val list = result.findViewById<RecyclerView>(R.id.commonRv)
        val items = (list.adapter as ShowBotAdapter).datas
        assertEquals(lines, items.map { it.removeSuffix("RIZZ_ITEM_DONE_TAG") })
        assertTrue(items.all { it.endsWith("RIZZ_ITEM_DONE_TAG") })

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1500)
        val row = list.getChildAt(0).also { it.performClick() }
        assertEquals(lines[list.getChildLayoutPosition(row)], field.text.toString())

        // Regenerate asks again.
        result.findViewById<View>(R.id.commonRefresh).performClick()
        awaitClose(2)
        assertEquals(question, turn(1)[0])
    }
}
