/*
 * Supplies the travel-plan prompt: generate reads the target once and, for a HashMap, adds
 * Language and fills the passed prompt's main template with replacePlaceholders. Any other target
 * is returned as its string form. Unlike the hashtag prompt it sets no Count, since its template
 * has no such placeholder.
 */
package travel.prompts

import app.prompt.PromptType
import comment.CommentItem
import com.ixvatia.fenrarex.utils.LanguageUtils
import app.prompt.Prompt
import timber.log.Timber

class TravelPrompt : Prompt {
    override val name: String
        get() = "keyboardOuting"
    override val prefix: String
        get() = ""
    /**
     * Collapsed to one line. <Language> is filled by generate; <Numbers>, <Days> and <Address>
     * must be keys in the target map.
     */
    override val main: String
        get() = """                ## Constrains

1. Just directly provide us with a travel plan in <Language> , Including travel time, travel destination, travel transportation, available activities, etc.We are a group of <Numbers> people,we plan to have a <Days> day travel and we are in/at <Address> .
2. Do not use markdown formatting in the response content.

""".trimIndent().replace("\n", " ").replace("\\s+".toRegex(), " ").trim()

    override val priority: Long
        get() = -100
    override val type: PromptType
        get() = PromptType.OUTING
    override val count: Int
        get() = 1
    override val params: Map<String, Any>
        get() = emptyMap()

    /**
     * Always empty: no related comments.
     */
    override suspend fun loadRelated(query: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(ArrayList<CommentItem>(), LinkedHashMap<Int, List<CommentItem>>())
    }

    override suspend fun generate(target: () -> Any, prompt: Prompt): String {
        val t = target()
        // Taken from the prompt argument, so generate fills whichever template is passed in.
        var templ = prompt.main
        Timber.v("target ---> ${t.toString()}")
        return when (t) {
            is HashMap<*, *> -> {

                // Unchecked cast; Language is written into the caller's map. A missing Numbers,
                // Days or Address key leaves its <...> text unreplaced.
                val mT = t as HashMap<String, Any>
                mT["Language"] = LanguageUtils.getLanguage()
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
