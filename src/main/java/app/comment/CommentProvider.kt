/*
 * Hands out a new KeyboardCommentRequest on every create call, whether through an instance or the
 * Factory companion.
 */
package app.comment

import app.prompt.PromptBase

class CommentProvider : PromptBase<KeyboardCommentRequest>() {
    override fun create(): KeyboardCommentRequest {
        return KeyboardCommentRequest()
    }

    companion object Factory {
        fun create(): KeyboardCommentRequest {
            return CommentProvider().create()
        }
    }
}
