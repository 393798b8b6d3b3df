/*
 * Builds the text prompt that asks for a short comment on screenshots, written in the current
 * keyboard language. generate reads a placeholder map from the provider, adds the keyboard
 * language and fills the passed prompt's main text with it. Related-item loading returns nothing.
 */
package app.prompt2

import com.ixvatia.fenrarex.utils.LanguageUtils
import comment.CommentItem
import travel.prompts.replacePlaceholders
import app.prompt.Prompt
import app.prompt.PromptType
import timber.log.Timber

class ScreenshotCommentPrompt : Prompt {

    override val name: String
        get() = "keyboardScreenshot"

    /**
     * Placeholders are filled into prompt.main, the argument's text, not this object's own main.
     */
    override suspend fun generate(provider: () -> Any, prompt: Prompt): String {
        val target: Any = provider()
        val main = prompt.main

        Timber.v("target ---> $target")

        val keyboardLanguage = LanguageUtils.getKeyboardLanguage()
        // A non-map target is ignored, and only the keyboard language placeholder gets a value.
        if (target !is HashMap<*, *>) {
            return main.replacePlaceholders(hashMapOf("Keyboard Language" to keyboardLanguage))
        }

        (target as HashMap<String, Any>)["Keyboard Language"] = keyboardLanguage

        // By now target also holds the keyboard language, which replaces any value the caller put
        // under that key.
        val result = main.replacePlaceholders(target)
        Timber.v("result = $result")

        return result
    }

    override val type: PromptType
        get() = PromptType.SCREENSHOT

    override val main: String
        get() {
            val text = "Directly give me a short comment in [Keyboard Language] based on the screenshots I provided.Only give me the comment, and do not have quotation marks.Make it pop, try to use some emojis and slangs.  "

            // Newlines and runs of whitespace become single spaces, and trim drops the two
            // trailing spaces.
            return text.replace("\n", " ")
                .replace(Regex("\\s+"), " ")
                .trim()
        }

    override val prefix: String
        get() = ""

    override val params: Map<String, Any>
        get() = emptyMap()


    override val count: Int
        get() = 1

    override val priority: Long
        get() = -100

    override suspend fun loadRelated(input: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(mutableListOf(), mutableMapOf())
    }
}
