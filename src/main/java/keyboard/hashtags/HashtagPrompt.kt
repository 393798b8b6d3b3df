/*
 * Supplies the hashtag prompt: generate reads the target once and, for a HashMap, adds Language
 * and Count to it and fills the passed prompt's main template with replacePlaceholders. Any other
 * target is returned as its string form.
 */
package keyboard.hashtags

import app.prompt.PromptType
import comment.CommentItem
import com.ixvatia.fenrarex.utils.LanguageUtils
import app.prompt.Prompt
import timber.log.Timber
import travel.prompts.replacePlaceholders

class HashtagPrompt : Prompt {
    override val name: String
        get() = "keyboardHashtags"
    override val prefix: String
        get() = ""
    /**
     * Newlines and whitespace runs collapse into single spaces, so the template becomes one line.
     * generate fills [Language] and [Count]; [Input] must come from the target map.
     */
    override val main: String
        get() = """
    Help me come up with some interesting and appropriate hashtags in [Language] for my caption [Input] .Directly add the hashtags to the end of my caption ,do not have quotation marks or number and give me [Count] different answers.

## Constrains
    
1. Please give me the statements directly, without any formatting only with line numbers
""".trimIndent().replace("\n", " ").replace("\\s+".toRegex(), " ").trim()

    override val priority: Long
        get() = -100
    override val type: PromptType
        get() = PromptType.HASHTAGS
    override val count: Int
        get() = 5
    override val params: Map<String, Any>
        get() = emptyMap()

    /**
     * No related comments: always an empty list and an empty map.
     */
    override suspend fun loadRelated(query: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(ArrayList<CommentItem>(), LinkedHashMap<Int, List<CommentItem>>())
    }

    override suspend fun generate(target: () -> Any, prompt: Prompt): String {
        val t = target()
        // The template comes from the prompt argument, not this object, so a different prompt's
        // text can be filled here.
        var templ = prompt.main
        Timber.v("target ---> ${t.toString()}")
        return when (t) {
            is HashMap<*, *> -> {

                // Unchecked cast; the writes below go into the caller's own map, overwriting any
                // Language or Count already there.
                val mT = t as HashMap<String, Any>
                mT["Language"] = LanguageUtils.getLanguage()
                // Count follows the passed prompt; with this class that is 5, so [Count] becomes
                // "5".
                mT["Count"] = prompt.count
                templ = templ.replacePlaceholders(mT)
                Timber.v("result = $templ")
                templ
            }

            else -> {
                t.toString()
            }
        }
    }
}
