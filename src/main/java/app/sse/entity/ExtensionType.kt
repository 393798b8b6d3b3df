/*
 * Models a closed set of extension kinds that each carry a name. There are fixed singletons with
 * uppercase names, plus a server-driven kind whose name is its package name lowercased in the
 * default locale.
 */
package app.sse.entity

import java.util.Locale

/**
 * Subclasses fix extensionName when they are constructed, so a when over ExtensionType can cover
 * the eight objects and ServerConfig exhaustively.
 */
sealed class ExtensionType(
    val extensionName: String = "",
) {
    /**
     * The factory always builds a ServerConfig with a null functionId. For example, input "WRITE"
     * yields name "write" and never the Write object.
     */
    companion object {

        /**
         * 根据给定的服务器数据生成动态枚举类型。
         *
         * 该方法将传入的服务器数据字符串作为包名，返回一个ServerConfig实例。
         *
         * @param serverData 服务器数据字符串。默认为空字符串。
         * @return 根据服务器数据生成的动态枚举类型实例。
         */
        fun generateDynamicEnumFromServerData(serverData: String = ""): ExtensionType = ServerConfig(serverData)

    }

    object EmojiLocalSearch : ExtensionType("EMOJI_LOCAL_SEARCH")

    object EmojiGifSearch : ExtensionType("EMOJI_GIF_SEARCH")

    object DefaultType : ExtensionType("DEFAULT")

    object PickUp : ExtensionType("PICK_UP")

    object AiReplay : ExtensionType("AI_REPLAY")

    object Write : ExtensionType("WRITE")

    object RizzUp : ExtensionType("RIZZ_UP")

    object Upload : ExtensionType("UPLOAD")

    /**
     * 服务器类型
     * @param packageName 服务端包名（依赖服务端返回的数据可以解析出来）
     * @param functionId 服务端的 Function id
     */
    data class ServerConfig(
        val packageName: String = "",
        val functionId: String? = null,
    ) : ExtensionType(packageName.lowercase(Locale.getDefault()))
}
