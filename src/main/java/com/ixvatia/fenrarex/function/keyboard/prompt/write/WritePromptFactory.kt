/*
 * Supplies WritePrompt instances through PromptBase; the companion create builds a throwaway
 * factory to return one.
 */
package com.ixvatia.fenrarex.function.keyboard.prompt.write

import app.prompt.PromptBase

class WritePromptFactory : PromptBase<WritePrompt>() {
    override fun create(): WritePrompt {
        return WritePrompt()
    }

    companion object {
        fun create(): WritePrompt {
            return WritePromptFactory().create()
        }
    }
}
