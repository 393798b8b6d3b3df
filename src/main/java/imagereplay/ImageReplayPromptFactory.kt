/*
 * Builds the template prompt for replies to a screenshot chat. Besides the [Count] and [Language]
 * placeholders, its text carries a <precent> placeholder in angle brackets.
 */
package imagereplay

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class ImageReplayPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        // The arguments are the key, the text, the IMAGE_REPLAY type and count = 3. The text
        // states the 0 to 1 range that <precent> is expected to hold.
        return TemplatePrompt(
            "keyboardImageReply",
            "Read the chat in the screenshot I provided and give me [Count] replies in [Language]. <precent> is how close we are, from 0 to 1; the higher it is, the bolder the replies. Please give me the statements directly, without any formatting, only with line numbers.",
            PromptType.IMAGE_REPLAY, count = 3
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            // Each call returns a fresh prompt.
            return ImageReplayPromptFactory().create()
        }
    }
}
