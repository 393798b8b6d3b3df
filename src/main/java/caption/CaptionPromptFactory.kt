/*
 * Supplies the CAPTION prompt, with count left at 1. TemplatePrompt.generate fills its only
 * placeholder, [Language], from LanguageUtils unless the caller's map gives a Language value; the
 * template has no <Input>, so plain text input finds no slot.
 */
package caption

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class CaptionPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        return TemplatePrompt(
            "keyboardCaption",
            "Write a short caption in [Language] for the pictures I provided. Only give me the caption, without quotation marks. Try to use some emojis.",
            PromptType.CAPTION
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            return CaptionPromptFactory().create()
        }
    }
}
