/*
 * Builds the role-play template prompt, with id keyboardRpg and type RPG, from a template that
 * holds [Language] and <Input> markers.
 */
package rpg

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class RpgPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        // Each call returns a new TemplatePrompt, so callers never share one.
        return TemplatePrompt(
            "keyboardRpg",
            "Stay in the role you are playing and answer in [Language]: <Input>",
            PromptType.RPG
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            return RpgPromptFactory().create()
        }
    }
}
