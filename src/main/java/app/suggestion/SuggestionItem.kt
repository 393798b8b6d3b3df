/*
 * Sealed set of suggestion entries, so a when over it can be exhaustive: either plain text or a
 * function entry with a priority and a type.
 */
package app.suggestion

sealed class SuggestionItem {
    /**
     * suggestion text
     */
    data class SuggestionTextItem(val text: String) : SuggestionItem()

    data class SuggestionFunctionItem(
		val iconResRemote: String = "",
		val iconResId: Int,
		val text: String,
		val type: SuggestionType,
		val scheme: String,
		val priority: Int,
		val functionName: String = "",
	) : SuggestionItem()

	enum class SuggestionType {
		TYPE_ASK_AI,
		SUGGESTION_ASK_AI,
		SEARCH_GIF,
		RIZZ_UP,
		UNKNOWN,
	}
}
