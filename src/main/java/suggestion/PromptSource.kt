package suggestion

/**
 * What a keyboard suggestion chip shows and how often: name also keys its remote override
 * "<name>_config".
 */
interface PromptSource {
    val name: String
    val isUniqueShow: Boolean
    val icon: String
    val freezeCount: Int
    val type: PromptType
    val displayName: String
    val prompt: String

    fun totalCount(): Int = freezeCount

    fun functionName(): String = name
}

enum class PromptType {
    AI_CHATBOT, RIZZ_UP, SEARCH_GIF
}
