package app.sse.entity

/**
 * bot respose error entity
 * @param code 错误码
 * @param message 错误信息
 * @param sseId 消息ID
 * */
data class BotResponseErrorEntity(
    var code: Int,
    val message: String,
    val sseId: String
)
