package app.comment

import app.prompt.PromptType
import app.items.CommentItem
import app.prompt.Prompt
import com.ixvatia.fenrarex.utils.LanguageUtils
import timber.log.Timber
import travel.prompts.PlaceholderFiller

class KeyboardCommentRequest : Prompt {
    override fun getName(): String = "keyboardComment"

    override fun getMain(): String {
        val template =
            "Directly give me a quick [Type] -type comment in [Language] for a video on social media." +
            "Only give me the comment, and do not have quotation marks." +
            "You can try to use some emojis and slangs."
        val condensed = template.replace("\n", " ")
        // Collapses each whitespace run to a single space and trims both ends.
        return condensed.replace(Regex("\\s+"), " ").trim()
    }

    override fun getPrefix(): String = ""

    override fun getCount(): Int = 1

    override fun getParams(): Map<String, Any> = emptyMap()

    /**
     * Negative priority; the meaning of the value depends on the caller.
     */
    override fun getPriority(): Long = -100L

    override fun getType(): PromptType = PromptType.FAST_COMMENT

    override suspend fun loadRelated(keyword: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(arrayListOf(), linkedMapOf())
    }

    override suspend fun generate(function: () -> Any, prompt: Prompt): String {
        val target = function()
        val generateInfo = prompt.getMain()
        val targetLog = "target ---> $target"
        if (targetLog.isBlank().not()) Timber.v(targetLog)
        // Only a HashMap gets its placeholders filled into the template; any other value is
        // returned as its string form.
        if (target is HashMap<*, *>) {
            val targetMap = target as HashMap<String, Any>
            // Overwrites any caller-supplied Language entry, and changes the map the function
            // returned.
            targetMap.put("Language", LanguageUtils.getLanguage())
            var result = PlaceholderFiller.replacePlaceholders(generateInfo, targetMap)
            val resultLog = "result = $result"
            if (resultLog.isBlank().not()) Timber.v(resultLog)
            return result
        } else {
            return target.toString()
        }
    }
}
