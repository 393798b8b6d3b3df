/*
 * Orders function suggestions by ascending priority. Anything that gives no priority, including a
 * null item, counts as Int.MAX_VALUE, so it sorts last, tied with real Int.MAX_VALUE priorities.
 */
package com.ixvatia.fenrarex.function.extension.widget

import app.suggestion.SuggestionItem

internal class PriorityComparator : Comparator<SuggestionItem.SuggestionFunctionItem?> {
    override fun compare(o1: SuggestionItem.SuggestionFunctionItem?, o2: SuggestionItem.SuggestionFunctionItem?): Int {
        val priority1 = o1?.priority ?: Int.MAX_VALUE
        val priority2 = o2?.priority ?: Int.MAX_VALUE
        return compareValues(priority1, priority2) // 返回负数、0、正数
    }
}
