package app.prompt

import comment.CommentItem

/**
 * A question template. generate fills main from what the caller's function returns; loadRelated
 * parses a generated text into the bot tasks UnionAiHandler runs.
 */
interface Prompt {
    val name: String
    val main: String
    val prefix: String
    val count: Int
    val params: Map<String, Any>
    val type: PromptType

    /**
     * Null leaves the choice to AiCompletionManager.resolveBotId.
     */
    val botId: Long?
        get() = null

    val priority: Long
        get() = -100L

    suspend fun generate(function: () -> Any, prompt: Prompt): String

    suspend fun loadRelated(text: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>>
}
