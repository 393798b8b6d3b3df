/*
 * Maps keyboard extension types to prompt types and builds the Prompt for a type. resolveType
 * covers five extension kinds, one of them a ServerConfig carrying "Hashtag", and returns null for
 * the rest. promptFor picks a factory for each PromptType and wraps the result in MapBackedPrompt
 * so that remote config can override its fields. promptTextFor builds such a prompt just to read
 * its name, and returns an empty string for a null type.
 */
package app.prompt

import app.comment.CommentProvider
import app.prompt2.CommentPromptFactory
import app.sse.entity.ExtensionType
import caption.CaptionPromptFactory
import chatbot.AiChatbotPromptFactory
import com.ixvatia.fenrarex.function.keyboard.prompt.aireplay.AiReplyFactory
import com.ixvatia.fenrarex.function.keyboard.prompt.pickup.PickUpPromptFactory
import com.ixvatia.fenrarex.function.keyboard.prompt.rizzup.RizzUpPromptFactory
import com.ixvatia.fenrarex.function.keyboard.prompt.write.WritePromptFactory
import image.ImagePromptFactory
import imagepickup.ImagePickUpPromptFactory
import imagereplay.ImageReplayPromptFactory
import keyboard.hashtags.HashtagPromptProvider
import rpg.RpgPromptFactory
import travel.prompts.TravelPromptProvider

object PromptRouter {

    /** 将 extensionType → PromptType */
    fun resolveType(keyExtType: ExtensionType): PromptType? =
        when (keyExtType) {
            ExtensionType.AiReplay -> PromptType.AI_REPLAY
            ExtensionType.PickUp -> PromptType.PICK_UP
            ExtensionType.Upload -> PromptType.IMAGE
            // The when matches by equality, so this branch depends on how
            // ExtensionType.ServerConfig defines equals.
            ExtensionType.ServerConfig("Hashtag") -> PromptType.HASHTAGS // Hashtag
            ExtensionType.Write -> PromptType.WRITE
            else -> null
        }

    /** 根据 type 返回 promptName */
    fun promptTextFor(type: PromptType?): String =
        type?.let { promptFor(it).name }.orEmpty()

    /** 按 type 选出对应 Prompt 实例并做远程配置覆盖 */
    fun promptFor(type: PromptType): Prompt {
        // Without an else this when must cover every PromptType, so a new type will not compile
        // until a branch is added here.
        val fallback = when (type) {
            PromptType.PICK_UP -> PickUpPromptFactory.create()
            PromptType.AI_REPLAY -> AiReplyFactory.create()
            PromptType.RIZZ_UP -> RizzUpPromptFactory.create()
            PromptType.WRITE -> WritePromptFactory.create()
            PromptType.AI_CHATBOT -> AiChatbotPromptFactory.create()
            PromptType.IMAGE -> ImagePromptFactory.create()
            PromptType.IMAGE_REPLAY -> ImageReplayPromptFactory.create()
            PromptType.IMAGE_PICKUP -> ImagePickUpPromptFactory.create()
            PromptType.OUTING -> TravelPromptProvider.create()
            PromptType.FAST_COMMENT -> CommentProvider.create()
            PromptType.RPG -> RpgPromptFactory.create()
            PromptType.SCREENSHOT -> CommentPromptFactory.create()
            PromptType.CAPTION -> CaptionPromptFactory.create()

            PromptType.HASHTAGS -> HashtagPromptProvider.create()
        }
        // Each call creates a new prompt and a new wrapper, which reads the remote map again, so
        // later config changes reach later calls.
        return MapBackedPrompt(fallback)
    }
}
