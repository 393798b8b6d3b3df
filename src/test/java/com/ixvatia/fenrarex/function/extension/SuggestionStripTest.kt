/*
 * Plays the typing engine by posting candidate words straight into KeyboardInputHandler. It checks
 * how the extension bar turns them into a suggestion strip: plain word items, plus an ask-AI chip
 * for a word that matches a cached scheme. Before the test, the engine's keyboard is unset and
 * every observer on the candidates LiveData is removed, so only this bar reacts; afterwards the
 * candidates are emptied again. Tapping a word commits it to the bound field, and tapping the chip
 * starts the chatbot layer activity.
 */
package com.ixvatia.fenrarex.function.extension

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.suggestion.SuggestionItem
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.scheme.SchemeWordsCache
import com.ixvatia.fenrarex.business.ui.ChatbotLayerActivity
import com.ixvatia.fenrarex.function.extension.adapter.SuggestionsAdapter
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView
import inputmethod.KeyboardInputHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = BaseApp::class)
class SuggestionStripTest : LocalApiTest() {

    /** Keyboards of earlier tests: their engine would post its own candidates, and their bars (never laid out)
     *  still observe the candidates forever. This test plays the engine alone. */
    @Before
    fun dropEarlierKeyboards() {
        KeyboardInputHandler.keyboard = null
        // LiveData offers no way to list its observers, so its private mObservers map is read by
        // reflection.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (observers.get(KeyboardInputHandler.candidates) as Iterable<Map.Entry<Observer<List<String>>, *>>).map { it.key }
            .forEach { KeyboardInputHandler.candidates.removeObserver(it) }
    }

    @After
    fun clearCandidates() = KeyboardInputHandler.candidates.setValue(emptyList())

    @Test
    fun typedWordsShowCandidatesWithTheMatchingWordsChip() = runBlocking {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        // force makes the scheme words load from the local API now, so a candidate can match one.
        SchemeWordsCache.refreshWords(force = true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val field = EditText(activity)
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        // The bar gets no listener here; only its suggestion strip is used.
        val bar = KeyboardExtensionView(activity).apply { initRepository(); initViews(); setupViews() }
        activity.setContentView(bar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the lists are set up 200 ms after init

        // What the engine posts as the user types.
        KeyboardInputHandler.candidates.value = listOf("we", "reply", "soon")
        idleMainLooper()
        val list = bar.binding.suggestionsList
        val items = (list.adapter as SuggestionsAdapter).items
        // From the candidates we, reply and soon, the strip lists we and reply, then the ask-AI
        // chip carrying reply right after that word, then soon at index 3.
        assertEquals(listOf("we", "reply"), items.take(2).map { (it as SuggestionItem.SuggestionTextItem).text })
        val chip = items[2] as SuggestionItem.SuggestionFunctionItem
        assertEquals(SuggestionItem.SuggestionType.SUGGESTION_ASK_AI, chip.type)
        assertEquals("reply", chip.text)
        assertEquals("soon", (items[3] as SuggestionItem.SuggestionTextItem).text)

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 120)
        // Tapping the first word commits it to the empty field.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("we", field.text.toString())

        // The chip runs its scheme: the chatbot layer opens with the scheme's question.
        list.scrollToPosition(2)
        // Laid out again after scrolling, so position 2, the chip, has a bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 120)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val layer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatbotLayerActivity::class.java.name, layer.component!!.className)
        assertEquals("Help me reply to this message", layer.getStringExtra("chatbot_string"))
        // The extra's default here is true, so the assertion fails if the extra is missing.
        assertFalse(layer.getBooleanExtra("chatbot_new_conversation", true)) // no mode: the ongoing conversation
    }
}
