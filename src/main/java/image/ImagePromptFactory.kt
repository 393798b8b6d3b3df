/*
 * Builds the template prompt for suggesting replies to the chat in a screenshot. The text keeps
 * its [Count] and [Language] placeholders, and the count is set to 3.
 */
package image

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class ImagePromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        // The arguments are the template's key, its text, the IMAGE prompt type and count = 3,
        // which goes alongside the [Count] placeholder.
        return TemplatePrompt(
            "keyboardImage",
            "Read the chat in the screenshot I provided and give me [Count] replies in [Language] that I could send next. Please give me the statements directly, without any formatting, only with line numbers.",
            PromptType.IMAGE, count = 3
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            // Each call returns a new TemplatePrompt.
            return ImagePromptFactory().create()
        }
    }
}
