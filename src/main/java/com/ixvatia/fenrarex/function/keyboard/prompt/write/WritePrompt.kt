/*
 * Builds the prompt text for the keyboard write feature. generate fills the template of the Prompt
 * passed in from either a String or a HashMap of parameters, then fills Count. loadRelated
 * supplies no related comments.
 */
package com.ixvatia.fenrarex.function.keyboard.prompt.write

import comment.CommentItem
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.fenrarex.utils.fillPlaceholder
import app.prompt.PromptType
import app.prompt.Prompt
import java.util.LinkedHashMap

class WritePrompt : Prompt {

    override val name: String = "keyboardWrite"

    override val prefix: String = ""

    override val botId: Long
        get() = AiCompletionManager.ApiType.AutoApiType.botId

    override val type: PromptType = PromptType.WRITE

    override val main: String =
        "You are a <Language> writer, Write a paragraph based on the {Input} content, no more than 100 words, Please give me the statements directly, without any formatting        \n## Input\n<Input>\n## Output\n    "


    override val params: Map<String, Any>
        get() = LinkedHashMap()

    override val count: Int = 1

    override suspend fun generate(getParams: () -> Any, p: Prompt): String {
        var prompt = p.main
        val value = getParams()
        // Any value that is not a map takes this path. A String fills Input; any other type leaves
        // only Count filled.
        if (value !is HashMap<*, *>) {
            if (value is String) {
                prompt = prompt.fillPlaceholder("Input", value)
            }

            prompt = prompt.fillPlaceholder("Count", p.count)
            return prompt
        }
        // The cast works on the caller's own map, so the Language and Input Language entries added
        // below stay in it after the call returns.
        @Suppress("UNCHECKED_CAST")
        val map = value as HashMap<String, Any>

        // A missing Input key gives the text "null", which then goes to language detection.
        val inputText = map["Input"].toString()
        val inputLanguage = LanguageUtils.detectLanguage(inputText)
        map["Language"] = LanguageUtils.currentLanguage()

        map["Input Language"] = inputLanguage

        map.entries.forEach { kv ->
            prompt = prompt.fillPlaceholder(kv.key, kv.value)
        }
        prompt = prompt.fillPlaceholder("Count", p.count)
        return prompt
    }

    override suspend fun loadRelated(item: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> {
        return Pair(mutableListOf(), mutableMapOf())
    }
}
