package app.bridge

/**
 * 消息通道常量 通道/基础信息
 */
object MessageChannel {

    /** 基础通道 */
    const val BASE_CHANNEL = "com.ixvatia.reactnative.engine.messageChannel"

    /** 模块名KEY */
    const val MODULE_NAME_KEY = "moduleName"


    /** get channelName, end append type  */
    @JvmStatic
    fun buildChannelName(type: String): String {
        // Example: type "event" gives "com.ixvatia.reactnative.engine.messageChannel.event".
        return "$BASE_CHANNEL.$type"
    }
}
