package parser

import app.prompt.Prompt
import comment.CommentItem

object TaskParser {
    /**
     * The prompt's blocks for text: every fallback block, and the other blocks grouped by step.
     */
    suspend fun toTasks(prompt: Prompt, text: String): Pair<List<CommentItem>, MutableMap<Int, MutableList<CommentItem>>> {
        val (all, steps) = prompt.loadRelated(text)
        return Pair(all, steps.mapValuesTo(LinkedHashMap()) { it.value.toMutableList() })
    }
}
