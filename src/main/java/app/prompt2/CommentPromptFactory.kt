/*
 * Builds a new ScreenshotCommentPrompt on every call; the companion create makes a throwaway
 * factory and delegates to it.
 */
package app.prompt2

import app.prompt.PromptBase

class CommentPromptFactory : PromptBase<ScreenshotCommentPrompt>() {
    override fun create(): ScreenshotCommentPrompt {
        return ScreenshotCommentPrompt()
    }

    companion object {
        fun create(): ScreenshotCommentPrompt {
            return CommentPromptFactory().create()
        }
    }
}
