/*
 * KeyboardHost implementation registered through DRouter's @Service that connects the keyboard
 * module to this app. It stores the keyboard listener in KeyboardInputHandler, inflates the main
 * keyboard layout and forwards composing words to the handler. It supplies the input connection
 * from FenrarexInputMethodService and pushes emoji and suggestion updates into the handler's
 * LiveData.
 */
package com.ixvatia.fenrarex.function

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputConnection

import com.didi.drouter.annotation.Service
import com.ixvatia.keyboard.VelneNor
import com.ixvatia.keyboard.keyboards.BaseKeyboardViewContainerView
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.keyboard.widget.KeyboardViewContainerView

import keyboardhost.KeyboardHost

import inputmethod.KeyboardInputHandler

import composer.ComposedWord

import timber.log.Timber

import javax.inject.Inject

@Service(function = [KeyboardHost::class])
class KeyboardServiceImpl @Inject constructor() : KeyboardHost {
    override fun registerKeyboard(listener: VelneNor) {
        KeyboardInputHandler.keyboard = listener
    }

    override fun createKeyboardView(context: Context): BaseKeyboardViewContainerView {
        // Inflated with a null parent, so the layout root's own layout params are not applied to
        // any container.
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.main_keyboard_layout,
                null
            )
        // Throws ClassCastException if the layout root is not a KeyboardViewContainerView.
        return view as KeyboardViewContainerView
    }

    override fun applyComposingWord(
        position: Int,
        currentComposedWord: ComposedWord,
        isToggleCase: Boolean,
        composeMode: Int
    ): Boolean {
        return KeyboardInputHandler.applyComposingWord(
            currentComposedWord,
            isToggleCase,
            composeMode
        )
    }

    override fun getInputConnection(): InputConnection? {
        return FenrarexInputMethodService.inputConnection
    }

    override fun showEmoji() {
        Timber.v("点击了emoji")
        // Posts a random number from 1 to 100; postValue may be called from any thread.
        KeyboardInputHandler.statusLiveData.postValue((1..100).random())
    }

    override fun setSuggestions(suggestions: List<String>) {
        // Uses the value setter, which LiveData permits only on the main thread.
        KeyboardInputHandler.candidates.value = suggestions
    }
}
