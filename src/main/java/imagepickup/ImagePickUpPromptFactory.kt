/*
 * Builds the template prompt for pick-up lines that fit a photo. The [Count] and [Language]
 * placeholders stay in the text, and the count is set to 3.
 */
package imagepickup

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class ImagePickUpPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        // The arguments are the key, the text, the IMAGE_PICKUP type and count = 3, which goes
        // with the [Count] placeholder.
        return TemplatePrompt(
            "keyboardImagePickup",
            "Look at the photo I provided and give me [Count] pick-up lines in [Language] that fit it. Please give me the statements directly, without any formatting, only with line numbers.",
            PromptType.IMAGE_PICKUP, count = 3
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            // No instance is kept, so every call yields a new prompt.
            return ImagePickUpPromptFactory().create()
        }
    }
}
