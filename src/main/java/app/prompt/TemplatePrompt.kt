package app.prompt

import com.ixvatia.fenrarex.utils.LanguageUtils
import comment.CommentItem
import timber.log.Timber
import travel.prompts.replacePlaceholders

/**
 * A one-step prompt whose template is filled from what the caller's function returns: a map of
 * placeholder values, a list holding such a map next to its attachments, or plain text, which
 * fills <Input>. [Language] and [Count] are filled unless the caller gives them.
 */
open class TemplatePrompt(
    override val name: String,
    override val main: String,
    override val type: PromptType,
    override val count: Int = 1,
) : Prompt {
    override val prefix: String = ""
    override val params: Map<String, Any> = emptyMap()

    override suspend fun generate(function: () -> Any, prompt: Prompt): String {
        val target = function()
        val given = (target as? Map<*, *>) ?: (target as? List<*>)?.firstOrNull { it is Map<*, *> } as? Map<*, *>
        val values = hashMapOf<String, Any>("Language" to LanguageUtils.getLanguage(), "Count" to prompt.count)
        if (given != null) {
            given.forEach { (key, value) -> if (key != null && value != null) values[key.toString()] = value }
        } else if (target !is List<*>) {
            values["Input"] = target.toString()
        }
        val result = prompt.main.replacePlaceholders(values)
        Timber.v("result = $result")
        return result
    }

    override suspend fun loadRelated(text: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(emptyList(), emptyMap())
    }
}
