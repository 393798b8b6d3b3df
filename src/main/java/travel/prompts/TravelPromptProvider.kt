/*
 * Creates TravelPrompt instances; the companion create builds a throwaway provider and returns a
 * new prompt from it.
 */
package travel.prompts

import app.prompt.PromptBase

class TravelPromptProvider : PromptBase<TravelPrompt>() {

    override fun create(): TravelPrompt {
        return TravelPrompt()
    }

    companion object {
        fun create(): TravelPrompt {
            return TravelPromptProvider().create()
        }
    }


}
