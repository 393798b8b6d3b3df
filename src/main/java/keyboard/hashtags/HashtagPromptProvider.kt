package keyboard.hashtags

import prompts.PromptBase

class HashtagPromptProvider : PromptBase<HashtagPrompt>() {
    override fun createPrompt(): HashtagPrompt {
        return HashtagPrompt()
    }

    companion object {
        /**
         * Builds a fresh HashtagPrompt on every call; nothing is cached.
         */
        fun create(): HashtagPrompt {
            return HashtagPromptProvider().createPrompt()
        }
    }


}
