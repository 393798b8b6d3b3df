/*
 * Called with a function suggestion being exposed. It logs the item's type, then hands the item to
 * the view's trackSuggestionShow for exposure reporting.
 */
package com.ixvatia.fenrarex.function.extension.widget

import app.suggestion.SuggestionItem
import timber.log.Timber

/**
 * 联想功能项曝光回调：上报曝光。
 */
internal class SuggestionExposureHandler(
    private val view: KeyboardExtensionView,
) : (SuggestionItem.SuggestionFunctionItem) -> Unit {

    override fun invoke(item: SuggestionItem.SuggestionFunctionItem) {
        val exposureLog = "SuggestionItem曝光埋点: ${item.type}"
        if (exposureLog.isNotBlank()) {
            Timber.v(exposureLog)
        }
        view.trackSuggestionShow(item)
    }
}
