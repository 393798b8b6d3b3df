/*
 * Supplies AiReplyStrategy objects: create returns a new one on each call, and the companion
 * create does the same through a fresh factory.
 */
package com.ixvatia.fenrarex.function.keyboard.prompt.aireplay

import app.prompt.PromptBase

class AiReplyFactory: PromptBase<AiReplyStrategy>() {
    override fun create(): AiReplyStrategy {
        return AiReplyStrategy()
    }

    companion object {
        fun create(): AiReplyStrategy {
            return AiReplyFactory().create()
        }
    }
}
