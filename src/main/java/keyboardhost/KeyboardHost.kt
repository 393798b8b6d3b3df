package keyboardhost

import android.content.Context
import android.view.inputmethod.InputConnection
import com.ixvatia.keyboard.VelneNor
import com.ixvatia.keyboard.keyboards.BaseKeyboardViewContainerView
import composer.ComposedWord

/**
 * What the app gives the keyboard engine: its input view, the place composing words go while the
 * keyboard types into the app's own panel, the emoji panel and the suggestion strip. The engine
 * finds the implementation through the router.
 */
interface KeyboardHost {

    fun registerKeyboard(listener: VelneNor)

    fun createKeyboardView(context: Context): BaseKeyboardViewContainerView

    /**
     * Writes the composing word where the host types (true) or deletes before the cursor there
     * (false). Returns true when the host took the composing word; the engine writes it itself
     * otherwise.
     */
    fun applyComposingWord(
        position: Int,
        currentComposedWord: ComposedWord,
        isToggleCase: Boolean,
        composeMode: Int
    ): Boolean

    fun getInputConnection(): InputConnection?

    fun showEmoji()

    fun setSuggestions(suggestions: List<String>)
}
