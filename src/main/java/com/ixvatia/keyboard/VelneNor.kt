package com.ixvatia.keyboard

import android.content.ComponentName
import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.didi.drouter.api.DRouter
import com.ixvatia.keyboard.keyboards.BaseKeyboardViewContainerView
import com.ixvatia.keyboard.keyboards.views.AnyKeyboardView
import composer.ComposedWord
import keyboardhost.KeyboardHost
import keyboards.Keyboard
import lk.OnKeyboardActionListener
import timber.log.Timber
import wk.KeyboardTheme

/**
 * The keyboard engine. Its input view comes from the app's [KeyboardHost] (looked up through the
 * router); key presses from the key area become text on the current InputConnection. Letters are
 * kept as a composing word, which feeds the host's suggestion strip until a space, punctuation or
 * enter ends it.
 */
open class VelneNor : InputMethodService(), OnKeyboardActionListener {

    /** This service as "package/.Class", the form the system stores the default input method in. */
    open val componentShortName: String
        get() = ComponentName(this, javaClass).flattenToShortString()

    private var keyboardHost: KeyboardHost? = null
    private var inputView: BaseKeyboardViewContainerView? = null
    private val composedWord = ComposedWord()
    private var wordStart = 0
    private var selectionEnd = 0
    /** Words ended on this keyboard, with how often: the source of suggestions. */
    private val typedWords = HashMap<String, Int>()

    private val keyboardView: AnyKeyboardView?
        get() = inputView?.standardKeyboardView as? AnyKeyboardView

    /**
     * The field's connection. A delete before the cursor from outside the keyboard (the app replacing the
     * field's text) takes the word being typed with it: the editor's own delete keeps composing text.
     */
    override fun getCurrentInputConnection(): InputConnection? = super.getCurrentInputConnection()?.let { ic ->
        object : InputConnectionWrapper(ic, false) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                refreshInputState(false)
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        keyboardHost = DRouter.build(KeyboardHost::class.java).getService()
        keyboardHost?.registerKeyboard(this)
        Timber.v("keyboard $componentShortName created, host = $keyboardHost")
    }

    override fun onCreateInputView(): View {
        val host = checkNotNull(keyboardHost) { "No KeyboardHost is registered" }
        val view = host.createKeyboardView(this)
        view.setOnKeyboardActionListener(this)
        view.setKeyboardTheme(KeyboardTheme.LIGHT)
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            view.bottomOffset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            insets
        }
        inputView = view
        return view
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        composedWord.reset()
        selectionEnd = info?.initialSelEnd?.coerceAtLeast(0) ?: 0
        keyboardView?.setSymbols(false)
        updateShiftFromEditor()
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        super.onFinishInputView(finishingInput)
        endWord()
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        candidatesStart: Int,
        candidatesEnd: Int
    ) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        selectionEnd = newSelEnd
        if (composedWord.isEmpty()) return
        // The editor has no composing word any more, or the cursor left it (a tap elsewhere, or
        // the app changed the text): the word ends where it is.
        if (candidatesStart < 0 || newSelStart != newSelEnd || newSelEnd < candidatesStart || newSelEnd > candidatesEnd) {
            endWord()
        } else {
            wordStart = candidatesStart
        }
    }

    override fun onKey(primaryCode: Int, key: Keyboard.Key?, multiTapIndex: Int, nearByKeyCodes: IntArray?, fromUI: Boolean) {
        when (primaryCode) {
            Keyboard.KEYCODE_SHIFT -> keyboardView?.let { it.setShifted(!it.keyboard.isShifted) }
            Keyboard.KEYCODE_MODE_CHANGE -> keyboardView?.let { it.setSymbols(!it.keyboard.isSymbols) }
            Keyboard.KEYCODE_DELETE -> updateKeyboardState(false)
            Keyboard.KEYCODE_EMOJI -> keyboardHost?.showEmoji()
            Keyboard.KEYCODE_ENTER -> sendEnter()
            else -> if (Character.isLetterOrDigit(primaryCode) || primaryCode == '\''.code) {
                typeLetter(primaryCode)
            } else {
                typeSeparator(primaryCode)
            }
        }
    }

    private fun typeLetter(code: Int) {
        val view = keyboardView
        val shifted = view?.keyboard?.isShifted == true
        if (composedWord.isEmpty()) {
            wordStart = selectionEnd
        }
        composedWord.add(if (shifted) Character.toUpperCase(code) else code)
        if (shifted) {
            view?.setShifted(false)
        }
        writeComposingWord()
    }

    private fun typeSeparator(code: Int) {
        endWord()
        currentInputConnection?.commitText(String(Character.toChars(code)), 1)
        updateShiftFromEditor()
    }

    private fun sendEnter() {
        endWord()
        val ic = currentInputConnection ?: return
        val options = currentInputEditorInfo?.imeOptions ?: 0
        val action = options and EditorInfo.IME_MASK_ACTION
        if (options and EditorInfo.IME_FLAG_NO_ENTER_ACTION == 0 &&
            action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED
        ) {
            ic.performEditorAction(action)
        } else {
            ic.commitText("\n", 1)
            updateShiftFromEditor()
        }
    }

    /** Writes the composing word through the host (its own panel) or into the current field. */
    private fun writeComposingWord() {
        val position = wordStart + composedWord.charCount()
        val taken = keyboardHost?.applyComposingWord(composedWord.cursorPosition(), composedWord, true, position) == true
        if (!taken) {
            currentInputConnection?.setComposingText(composedWord.typedWord(), 1)
        }
        keyboardHost?.setSuggestions(suggestionsFor(composedWord.typedWord().toString()))
    }

    /** Ends the composing word where it stands and remembers it for suggestions. */
    private fun endWord() {
        if (composedWord.isEmpty()) return
        val word = composedWord.typedWord().toString()
        typedWords[word] = (typedWords[word] ?: 0) + 1
        composedWord.reset()
        currentInputConnection?.finishComposingText()
        keyboardHost?.setSuggestions(emptyList())
    }

    /** The typed word first, then earlier words that start with it, the most used first. */
    private fun suggestionsFor(word: String): List<String> {
        if (word.isEmpty()) return emptyList()
        val completions = typedWords.entries
            .filter { it.key != word && it.key.startsWith(word, ignoreCase = true) }
            .sortedByDescending { it.value }
            .map { it.key }
        return (listOf(word) + completions).take(MAX_SUGGESTIONS)
    }

    private fun updateShiftFromEditor() {
        val view = keyboardView ?: return
        val info = currentInputEditorInfo
        val caps = info != null && info.inputType != 0 &&
            (currentInputConnection?.getCursorCapsMode(info.inputType) ?: 0) != 0
        view.setShifted(caps)
    }

    /**
     * Deletes before the cursor: one character (the whole word when [wholeWord]), the composing
     * word's last character while a word is being typed, or the selection.
     */
    open fun updateKeyboardState(wholeWord: Boolean) {
        val ic = currentInputConnection ?: return
        if (!composedWord.isEmpty()) {
            if (wholeWord) {
                composedWord.reset()
            } else {
                composedWord.deleteBeforeCursor()
            }
            if (composedWord.isEmpty()) {
                ic.commitText("", 1)
                keyboardHost?.setSuggestions(emptyList())
            } else {
                writeComposingWord()
            }
            return
        }
        if (!ic.getSelectedText(0).isNullOrEmpty()) {
            ic.commitText("", 1)
            return
        }
        val before = ic.getTextBeforeCursor(if (wholeWord) 64 else 2, 0)
        if (before.isNullOrEmpty()) {
            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL)
            return
        }
        val count = if (wholeWord) {
            val trimmed = before.trimEnd()
            before.length - trimmed.lastIndexOf(' ') - 1
        } else if (before.length == 2 && Character.isSurrogatePair(before[0], before[1])) {
            2
        } else {
            1
        }
        ic.deleteSurroundingText(count, 0)
    }

    /**
     * The text was changed from outside the keyboard (the app replaced it or moved typing to
     * another field): the composing word ends where it is; [clearSuggestions] also empties the
     * suggestion strip.
     */
    open fun refreshInputState(clearSuggestions: Boolean) {
        if (!composedWord.isEmpty()) {
            composedWord.reset()
            currentInputConnection?.finishComposingText()
        }
        if (clearSuggestions) {
            keyboardHost?.setSuggestions(emptyList())
        }
    }

    /** Replaces the composing word with the tapped suggestion, followed by a space. */
    open fun commitSuggestion(index: Int, suggestion: String) {
        Timber.v("suggestion $index picked")
        val ic = currentInputConnection ?: return
        if (!composedWord.isEmpty()) {
            ic.setComposingText(suggestion, 1)
            ic.finishComposingText()
            composedWord.reset()
        } else {
            ic.commitText(suggestion, 1)
        }
        typedWords[suggestion] = (typedWords[suggestion] ?: 0) + 1
        ic.commitText(" ", 1)
        keyboardHost?.setSuggestions(emptyList())
    }

    /** Greys the key area out in [color] and ignores its keys until [enableKeyboard]. */
    open fun disableKeyboard(color: Int) {
        keyboardView?.disableKeys(color)
    }

    open fun enableKeyboard() {
        keyboardView?.enableKeys()
    }

    open fun updateNavigationBarColor(color: Int) {
        window?.window?.navigationBarColor = color
    }

    companion object {
        private const val MAX_SUGGESTIONS = 5
    }
}
