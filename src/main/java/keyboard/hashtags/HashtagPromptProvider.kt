/*
 * Creates HashtagPrompt instances; the companion create builds a throwaway provider and returns a
 * new prompt from it.
 */
package keyboard.hashtags

import app.prompt.PromptBase

class HashtagPromptProvider : PromptBase<HashtagPrompt>() {
    override fun create(): HashtagPrompt {
        return HashtagPrompt()
    }

    companion object {
        fun create(): HashtagPrompt {
            return HashtagPromptProvider().create()
        }
    }


}
