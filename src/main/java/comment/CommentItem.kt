package comment

import com.ixvatia.fenrarex.function.core.AppError

/**
 * One "##BOT[...]" block of a prompt: the bot and step it runs at, its prompt text, and how it
 * takes over when another block of the same step fails.
 */
data class CommentItem(
    var botId: Long = 0L,
    var setupId: Int = 0,
    var active: Boolean = true,
    var prompt: String = "",
    var isPrev: Boolean = false,
    var isFallback: Boolean = false,
    var fallbackBotID: Long? = null,
    var fallbackErrors: MutableList<AppError>? = null,
)
