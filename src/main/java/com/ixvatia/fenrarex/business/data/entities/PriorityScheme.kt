package com.ixvatia.fenrarex.business.data.entities

import app.suggestion.SuggestionItem

/**
 * 带优先级的方案
 * @param priority 优先级
 * @param type 类型
 * @param scheme 方案
 */

data class PriorityScheme(
    val priority: Int,
    val type: SuggestionItem.SuggestionType,
    val scheme: String,
)
