package com.ixvatia.fenrarex.function

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import app.suggestion.SuggestionItem
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.extension.adapter.SuggestionsAdapter
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView
import com.ixvatia.fenrarex.function.keyboard.widget.KeyboardViewContainerView
import com.ixvatia.keyboard.keyboards.views.AnyKeyboardView
import inputmethod.KeyboardInputHandler
import java.time.Duration
import keyboards.Keyboard
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A text field on screen, in an activity of its own, for the keyboard to type into. */
fun fieldOnScreen(): EditText {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    return EditText(activity).also { activity.setContentView(it) }
}

/** Starts the keyboard on a field as Android does: the start of input, then (what showing the keyboard window
 *  does) the input view and the start of input on it; with [windowShown], its window is also put on screen. */
fun showKeyboardOn(field: EditText, windowShown: Boolean = false): Pair<FenrarexInputMethodService, KeyboardViewContainerView> {
    val ime = Robolectric.buildService(FenrarexInputMethodService::class.java).create().get()
    val info = EditorInfo()
    (ime.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
    val container = ime.onCreateInputView() as KeyboardViewContainerView
    ime.setInputView(container)
    ime.onStartInputView(info, false)
    if (windowShown) field.context.getSystemService(WindowManager::class.java).addView(ime.window.window!!.decorView, WindowManager.LayoutParams())
    ShadowLooper.idleMainLooper()
    return ime to container
}

/** On BaseApp, which the app's Application extends and the keyboard's scene lookup reads. */
@Config(application = BaseApp::class)
class FenrarexInputMethodServiceTest : LocalApiTest() {

    @Before
    fun startAsTheAppDoes() {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        // No extension panel left typing into its own field by an earlier test.
        KeyboardInputHandler.switchEditText(null)
    }

    @Test
    fun keyboardTypesIntoTheFocusedField() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = EditText(activity).apply { isSingleLine = true; imeOptions = EditorInfo.IME_ACTION_SEND }
        val actions = mutableListOf<Int>()
        field.setOnEditorActionListener { _, action, _ -> actions += action; true }
        activity.setContentView(field)

        val (ime, container) = showKeyboardOn(field)
        // The id the system stores as the default input method, which the guide and settings compare.
        assertEquals(ime.getString(R.string.fenrarex_service_key), ime.componentShortName)
        val keys = keysOf(container)
        assertSame(keys, container.standardKeyboardView)

        "hi".forEach { keys.press(it.code) }
        assertEquals("hi", field.text.toString())
        keys.press(Keyboard.KEYCODE_DELETE)
        assertEquals("h", field.text.toString())
        keys.press(Keyboard.KEYCODE_ENTER)
        assertEquals(listOf(EditorInfo.IME_ACTION_SEND), actions)
    }

    @Test
    fun tappingACandidateWhileAWordIsTypedLeavesJustTheCandidate() {
        val field = fieldOnScreen()
        val (_, container) = showKeyboardOn(field, windowShown = true)
        val keys = keysOf(container)
        val strip = container.findViewById<KeyboardExtensionView>(R.id.keyExtCL).binding.suggestionsList
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the bar sets its lists up 200 ms after init

        "answer soon an".forEach { keys.press(if (it == ' ') Keyboard.KEYCODE_SPACE else it.code) }
        ShadowLooper.idleMainLooper()
        val answer = (strip.adapter as SuggestionsAdapter).items.indexOfFirst { (it as? SuggestionItem.SuggestionTextItem)?.text == "answer" }
        strip.scrollToPosition(answer)
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 120)
        strip.findViewHolderForAdapterPosition(answer)!!.itemView.performClick()
        assertEquals("answer", field.text.toString())
    }

    /** The key area, laid out at a phone's width as the window lays it out. */
    private fun keysOf(container: KeyboardViewContainerView): AnyKeyboardView {
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        container.layout(0, 0, container.measuredWidth, container.measuredHeight)
        return container.findViewById(R.id.keyboardMainView)
    }

    private fun AnyKeyboardView.press(code: Int) {
        val key = keyboard.keys.first { it.primaryCode == code }
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dispatchTouchEvent(MotionEvent.obtain(now, now, action, key.x + key.width / 2f, key.y + key.height / 2f, 0))
        }
    }

    @Test
    fun openingTheKeyboardSignsInAndFetchesTheVipState() {
        val ime = Robolectric.buildService(FenrarexInputMethodService::class.java).create().get()
        ime.onStartInputView(EditorInfo(), false)
        // The fetches run one after another on an IO coroutine: sign-in, then VIP, free uses, coins,
        // config and words, each only while its cache is empty (the session ones are, per test).
        val deadline = System.currentTimeMillis() + 10_000
        while (UserSessionManager.cachedVipInfo == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNotNull(state.userForToken(UserSessionManager.cachedToken))
        assertNotNull(UserSessionManager.cachedVipInfo)
    }
}
