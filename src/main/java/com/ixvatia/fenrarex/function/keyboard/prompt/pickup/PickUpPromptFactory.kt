/*
 * Supplies the keyboard's pick-up line prompt template. The factory's create builds a new
 * TemplatePrompt on each call, and the companion's create wraps it so callers need no instance.
 */
package com.ixvatia.fenrarex.function.keyboard.prompt.pickup

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class PickUpPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        // Unlike the Rizz Up prompt, this one passes count = 5 alongside the [Count] placeholder
        // in its text.
        return TemplatePrompt(
            "keyboardPickup",
            "Give me [Count] playful pick-up lines in [Language] built on <Input>. Please give me the statements directly, without quotation marks or any formatting, only with line numbers.",
            PromptType.PICK_UP, count = 5
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            return PickUpPromptFactory().create()
        }
    }
}
