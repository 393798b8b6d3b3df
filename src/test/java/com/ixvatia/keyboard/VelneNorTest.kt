/*
 * Drives the VelneNor input method service under Robolectric against a real single-line EditText
 * and checks the field's text, its editor actions and the suggestion lists the engine gives the
 * host. A Host registered with DRouter supplies the Container view and records suggestions. Setup
 * goes in order: register the host, create the service, start input on the field's connection,
 * attach the input view, then measure and lay it out so every key has coordinates. press then taps
 * a key by sending touch events at its centre, and the registration is removed after each test.
 */
package com.ixvatia.keyboard

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethod
import android.widget.EditText
import com.didi.drouter.api.DRouter
import com.didi.drouter.store.IRegister
import com.didi.drouter.store.ServiceKey
import com.ixvatia.keyboard.keyboards.BaseKeyboardViewContainerView
import com.ixvatia.keyboard.keyboards.views.AnyKeyboardView
import composer.ComposedWord
import keyboardhost.KeyboardHost
import keyboards.Keyboard
import ni.ThemeOverlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wk.KeyboardTheme

@RunWith(RobolectricTestRunner::class)
class VelneNorTest {

    /**
     * The app side of the engine, as small as the engine needs: a container holding the key area,
     * and a host registered with the router the way the app's KeyboardServiceImpl is.
     */
    class Container(context: Context) : BaseKeyboardViewContainerView(context, null, 0) {
        init {
            // Adding the key area here goes through onViewAdded, which stores it as
            // mStandardKeyboardView; setup reads it back at the end through standardKeyboardView.
            addView(AnyKeyboardView(context))
        }
        override fun isKeyboardContainer(child: View) = false
        override fun findKeyboardMainView(child: View) = child
        override fun onViewAdded(child: View) {
            super.onViewAdded(child)
            // Only an AnyKeyboardView child becomes the standard keyboard view, so the cast in
            // setup depends on this branch.
            if (child is AnyKeyboardView) mStandardKeyboardView = child
        }
        /**
         * Theme and overlay calls are ignored, so the view keeps the base class's own look.
         */
        override fun setKeyboardTheme(theme: KeyboardTheme?) {}
        override fun setThemeOverlay(overlay: ThemeOverlay?) {}
    }

    class Host : KeyboardHost {
        /**
         * Each setSuggestions call adds its whole list as one entry, so last() is the most recent
         * set the engine offered.
         */
        val suggestions = mutableListOf<List<String>>()
        override fun registerKeyboard(listener: VelneNor) {}
        override fun createKeyboardView(context: Context) = Container(context)
        override fun applyComposingWord(position: Int, currentComposedWord: ComposedWord, isToggleCase: Boolean, composeMode: Int) = false
        override fun getInputConnection(): InputConnection? = null
        override fun showEmoji() {}
        override fun setSuggestions(suggestions: List<String>) { this.suggestions += suggestions }
    }

    private val host = Host()
    private lateinit var registration: IRegister
    private lateinit var field: EditText
    private lateinit var keys: AnyKeyboardView
    private lateinit var ime: VelneNor
    private val actions = mutableListOf<Int>()

    @Before
    fun startKeyboardOnField() {
        // Int.MAX_VALUE is the highest priority DRouter can be given, so this host is ranked ahead
        // of any other KeyboardHost. The handle is kept so the After method can unregister it.
        registration = DRouter.register(ServiceKey.build(KeyboardHost::class.java).setPriority(Int.MAX_VALUE), host)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With a single-line field and IME_ACTION_SEND, Enter ends in an editor action rather than
        // a newline; the listener records it and returns true to consume it.
        field = EditText(activity).apply { isSingleLine = true; imeOptions = EditorInfo.IME_ACTION_SEND }
        field.setOnEditorActionListener { _, action, _ -> actions += action; true }
        activity.setContentView(field)
        // create() runs only the service's onCreate; input and the view are started by hand below.
        ime = Robolectric.buildService(VelneNor::class.java).create().get()
        val editorInfo = EditorInfo()
        val connection = field.onCreateInputConnection(editorInfo)
        // What the system does when the field gets focus and the keyboard shows.
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(connection, editorInfo)
        val view = ime.onCreateInputView() as BaseKeyboardViewContainerView
        ime.setInputView(view)
        ime.onStartInputView(editorInfo, false)
        // The width is fixed at 1080 px and the height is unspecified, so the key area picks its
        // own height; layout then gives each key the x, y, width and height that press aims at.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        keys = view.standardKeyboardView as AnyKeyboardView
    }

    @After
    fun unregister() = registration.unregister()

    private fun press(code: Int) {
        // first throws NoSuchElementException when the current layout has no key with this code.
        val key = keys.keyboard.keys.first { it.primaryCode == code }
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // DOWN and UP share one timestamp and the key's centre point, so each press is a plain
            // tap with no hold and no slide.
            keys.dispatchTouchEvent(MotionEvent.obtain(now, now, action, key.x + key.width / 2f, key.y + key.height / 2f, 0))
        }
    }

    @Test
    fun pressedKeysBecomeTextDeleteRemovesOneEnterSends() {
        "hi".forEach { press(it.code) }
        press(Keyboard.KEYCODE_SPACE)
        "yo".forEach { press(it.code) }
        assertEquals("hi yo", field.text.toString())
        // Delete removes one character: "hi yo" becomes "hi y".
        press(Keyboard.KEYCODE_DELETE)
        assertEquals("hi y", field.text.toString())
        // Enter on this field yields exactly one SEND action.
        press(Keyboard.KEYCODE_ENTER)
        assertEquals(listOf(EditorInfo.IME_ACTION_SEND), actions)
    }

    @Test
    fun earlierWordsCompleteTheTypedOneAndATapReplacesIt() {
        "hello".forEach { press(it.code) }
        press(Keyboard.KEYCODE_SPACE)
        "he".forEach { press(it.code) }
        // After "hello " and "he", the typed prefix comes first and the earlier word it completes
        // second.
        assertEquals(listOf("he", "hello"), host.suggestions.last())
        // Index 1 is "hello". It replaces the typed "he" and is followed by a space, giving "hello
        // hello ".
        ime.commitSuggestion(1, "hello")
        assertEquals("hello hello ", field.text.toString())
    }

    @Test
    fun aDisabledKeyboardIgnoresKeysUntilEnabled() {
        // The 'a' tap while disabled adds nothing, so after enableKeyboard the field holds only
        // "b".
        ime.disableKeyboard(0xFFC3C6CD.toInt())
        press('a'.code)
        ime.enableKeyboard()
        press('b'.code)
        assertEquals("b", field.text.toString())
    }
}
