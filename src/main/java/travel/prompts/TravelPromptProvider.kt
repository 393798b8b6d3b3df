package travel.prompts

import prompts.PromptBase

class TravelPromptProvider : PromptBase<TravelPrompt>() {

    override fun createPrompt(): TravelPrompt {
        return TravelPrompt()
    }

    companion object {
        /**
         * Builds a fresh TravelPrompt on every call; nothing is cached.
         */
        fun create(): TravelPrompt {
            return TravelPromptProvider().createPrompt()
        }
    }


}
