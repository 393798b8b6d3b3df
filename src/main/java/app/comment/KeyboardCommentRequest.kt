/*
 * Builds a single comment prompt whose text is a one-line template. generate fills that template's
 * placeholders from a map returned by the caller's function, after adding the device language to
 * the map.
 */
package app.comment

import app.prompt.PromptType
import comment.CommentItem
import app.prompt.Prompt
import com.ixvatia.fenrarex.utils.LanguageUtils
import timber.log.Timber
import travel.prompts.replacePlaceholders

class KeyboardCommentRequest : Prompt {
    override val name: String = "keyboardComment"

    override val main: String get() {
        val template =
            "Directly give me a quick [Type] -type comment in [Language] for a video on social media." +
            "Only give me the comment, and do not have quotation marks." +
            "You can try to use some emojis and slangs."
        val condensed = template.replace("\n", " ")
        // Turns every whitespace run into one space and trims both ends, so the template always
        // comes out as a single line.
        return condensed.replace(Regex("\\s+"), " ").trim()
    }

    override val prefix: String = ""

    override val count: Int = 1

    override val params: Map<String, Any> = emptyMap()

    override val priority: Long = -100L

    override val type: PromptType = PromptType.FAST_COMMENT

    /**
     * Gives empty related results for any keyword.
     */
    override suspend fun loadRelated(keyword: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(arrayListOf(), linkedMapOf())
    }

    override suspend fun generate(function: () -> Any, prompt: Prompt): String {
        val target = function()
        val generateInfo = prompt.main
        val targetLog = "target ---> $target"
        if (targetLog.isBlank().not()) Timber.v(targetLog)
        // Only a HashMap result gets its placeholders filled, using the passed prompt's main
        // rather than this object's. Language is written into that same map, replacing any caller
        // value. Any other result, such as a plain String, comes back through toString.
        if (target is HashMap<*, *>) {
            val targetMap = target as HashMap<String, Any>
            targetMap.put("Language", LanguageUtils.getLanguage())
            var result = generateInfo.replacePlaceholders(targetMap)
            val resultLog = "result = $result"
            if (resultLog.isBlank().not()) Timber.v(resultLog)
            return result
        } else {
            return target.toString()
        }
    }
}
