package app.message

/**
 *desc   : 消息头
 */
data class MessageHeader(
    val method: String,
    val type: String,
    val messageId: String,
    val channelVersion: String = "",
    val appVersion: String = "",
    val sdkVersion: String = "",
) {
}
