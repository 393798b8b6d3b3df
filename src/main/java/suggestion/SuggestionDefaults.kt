/*
 * Supplies the built-in suggestion chip settings, one SuggestionDefault per PromptType. Each
 * getter builds a new value with freezeCount 3, isUniqueShow false, and an empty icon and prompt.
 */
package suggestion

/**
 * The chip settings used while no remote "<name>_config" overrides them.
 */
data class SuggestionDefault(
    override val name: String,
    override val type: PromptType,
    override val displayName: String,
    override val freezeCount: Int = 3,
    override val isUniqueShow: Boolean = false,
    override val icon: String = "",
    override val prompt: String = "",
) : PromptSource

object ChatbotDefaults {
    fun get(): PromptSource = SuggestionDefault("keyboardSuggestionAskAI", PromptType.AI_CHATBOT, "Ask AI")
}

object RizzDefaults {
    fun get(): PromptSource = SuggestionDefault("keyboardRizzUp", PromptType.RIZZ_UP, "Rizz Up")
}

object SearchGifDefaults {
    fun get(): PromptSource = SuggestionDefault("keyboardSearchGif", PromptType.SEARCH_GIF, "GIF")
}
