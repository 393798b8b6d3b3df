/*
 * Supplies the AI_CHATBOT prompt, whose whole template is <Input>. TemplatePrompt.generate fills
 * it from the caller's plain text, or from an Input key when the caller returns a map.
 */
package chatbot

import app.prompt.PromptBase
import app.prompt.PromptType
import app.prompt.TemplatePrompt

class AiChatbotPromptFactory : PromptBase<TemplatePrompt>() {
    override fun create(): TemplatePrompt {
        return TemplatePrompt(
            "keyboardChatbot",
            "<Input>",
            PromptType.AI_CHATBOT
        )
    }

    companion object {
        /**
         * Builds a throwaway factory only to return a fresh prompt.
         */
        fun create(): TemplatePrompt {
            return AiChatbotPromptFactory().create()
        }
    }
}
