/*
 * Maps each PromptType to its defaults object and wraps it in SuggestionConfig, so remote values
 * can override those defaults.
 */
package suggestion

object PromptFactory {
    fun create(type: PromptType): PromptSource = SuggestionConfig(
        when (type) {
            PromptType.AI_CHATBOT -> {
                ChatbotDefaults.get()
            }

            PromptType.RIZZ_UP -> {
                RizzDefaults.get()
            }

            PromptType.SEARCH_GIF -> {
                SearchGifDefaults.get()
            }

        }
    )
}
