/*
 * A mutable, Serializable model for one chat list item, whose type is one of the companion
 * constants for a right, left or suggested-questions item. Ids, content, like state and timestamp
 * sit beside local-only flags marked @Expose(false, false), which a Gson set to honor @Expose
 * leaves out when reading and writing.
 */
package com.ixvatia.fenrarex.business.data.entities

import com.ixvatia.sse.data.SseEventItem
import java.io.Serializable
import com.google.gson.annotations.Expose

class ChatbotEntity : Serializable {

    companion object {

        annotation class ChatbotItemType

        const val RIGHT = 0

        const val LEFT = 1

        const val SUGGESTED_QUESTIONS = 2
    }


    override fun toString(): String {
        return "ChatbotEntity(sendState=$sendState, end=$end, sseId='$sseId', type=$type, " +
                "content='$content', state=$state, like=$like, disLike=$disLike, turnId='$turnId', querySentenceId='$querySentenceId', answerSentenceId='$answerSentenceId', timestamp=$timestamp)"
    }

    var sendState: Int = 1

    /**
     * 是否结束
     */
    var end: Boolean = false

    /**
     * sse Id
     */
    var sseId: String = ""

    @ChatbotItemType
    var type: Int =
        com.ixvatia.fenrarex.business.data.entities.ChatbotEntity.Companion.RIGHT

    /**
     * 发送内容
     */
    var content: String = ""

    /**
     * 状态
     */
    var state: Int = 1

    var like: Boolean = false

    var disLike: Boolean = false

    var turnId: String = ""

    var querySentenceId: String = ""

    var answerSentenceId: String = ""

    /**
     * Defaults to the time this object was constructed, unless a caller overwrites it.
     */
    var timestamp: Long = System.currentTimeMillis()

    // 预设推荐问题
    @Expose(deserialize = false, serialize = false)
    var suggestedQuestions: SseEventItem.SuggestedQuestions? = null

    // 是否直接发送文本
    @Expose(deserialize = false, serialize = false)
    var directSend: Boolean = false

    // 无需缓存
    @Expose(deserialize = false, serialize = false)
    var noCaching: Boolean = false

    // 本地数据
    @Expose(deserialize = false, serialize = false)
    var localData: Boolean = false

    // 本地数据轮次，配合 localData 使用
    @Expose(deserialize = false, serialize = false)
    var localDataRoundNum: Int = -1

}
