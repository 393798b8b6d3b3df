/*
 * Supplies the keyboard's Rizz Up rewrite prompt. create returns a new TemplatePrompt keyed
 * keyboardRizzUp on each call, and the companion's create builds a factory just to return it.
 */
package com.ixvatia.fenrarex.function.keyboard.prompt.rizzup

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class RizzUpPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        // Its text has no [Count] placeholder, and no count argument is given.
        return TemplatePrompt(
            "keyboardRizzUp",
            "Rewrite my message <Input> in [Language] so that it sounds more charming and confident while keeping its meaning. Only give me the rewritten message, without quotation marks.",
            PromptType.RIZZ_UP
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            return RizzUpPromptFactory().create()
        }
    }
}
