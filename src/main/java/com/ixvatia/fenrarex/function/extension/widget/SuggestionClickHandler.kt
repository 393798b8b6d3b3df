/*
 * Receives a tapped suggestion and its index. Text items are committed through the current
 * keyboard with that index, and nothing happens when no keyboard is returned. Function items open
 * their scheme for the current keyboard package, log their type, and go to the view's
 * trackSuggestionClick for click reporting.
 */
package com.ixvatia.fenrarex.function.extension.widget

import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.schemes.handleSchemeClick
import inputmethod.KeyboardInputHandler
import app.suggestion.SuggestionItem
import timber.log.Timber

/**
 * 联想词点击回调：文字上屏，功能项跳转并上报点击。
 */
internal class SuggestionClickHandler(
    private val view: KeyboardExtensionView,
) : (SuggestionItem, Int) -> Unit {

    override fun invoke(item: SuggestionItem, index: Int) {
        when (item) {
            is SuggestionItem.SuggestionTextItem -> {
                KeyboardInputHandler.getKeyboard()?.commitSuggestion(index, item.text)
            }

            is SuggestionItem.SuggestionFunctionItem -> {
                handleSchemeClick(view, item.scheme, AISceneManager.openKeyboardPackage)
                val clickLog = "SuggestionItem点击埋点: ${item.type}"
                if (clickLog.isNotBlank()) {
                    Timber.v(clickLog)
                }
                view.trackSuggestionClick(item)
            }
        }
    }
}
