/*
 * Declares the contract for a chat stream writer that also receives SSE callbacks through
 * SseListener, plus the event and status types it works with. Implementations are driven by start,
 * stop and destroy, and report their state through isActive and isClosed. Stream progress is
 * expressed as ChatEvent subtypes, which an EventListener2 receives one at a time. Error, Banned
 * and Finish each carry a ConversationInfo, and Finish also carries a Status that defaults to
 * Close.
 */
package com.ixvatia.sse.writer

import com.ixvatia.sse.SseListener
import com.ixvatia.sse.data.TermHighLightItem
import com.ixvatia.sse.data.WebSearchContent

interface ChatWriter : SseListener {

    fun isActive(): Boolean

    fun isClosed(): Boolean

    fun start()

    /**
     * 用户主动结束
     * 中间流，未结束的流都会按照不同策略进行结束
     */
    fun stop()

    /**
     * 向下游发起销毁指令 sse 流会主动丢弃
     */
    fun destroy(status: Status? = null)

    /**
     * 对话须要绑定的参数
     */
    data class ConversationInfo(
        val conversationIdReq: String?,

        var conversationId: String? = null,
        var turnId: String? = null,
        var querySentenceId: String? = null,
        var answerSentenceId: String? = null

    )

    /**
     * Sealed, so a when over events can be exhaustive. sessionId and sequence are declared in the
     * base body rather than in any constructor, so each subtype's generated equals, hashCode, copy
     * and toString ignore them, and they must be assigned after construction.
     */
    sealed class ChatEvent {
        // Starts as an empty string until something assigns it.
        var sessionId: String = ""
        // Starts at 0 until something assigns it.
        var sequence: Int = 0

        /**
         * sse 链接建立
         */
        data object Connecting : ChatEvent()

        /**
         * 可以发起链接请求
         */
        data class Opened(
            val conversationId: String?,
            val turnId: String?,
            val querySentenceId: String?,
            val answerSentenceId: String?,
            val timestamp:String? = null
        ) : ChatEvent()

        /**
         * 生成流程开始
         */
        data object GenerateStart : ChatEvent()

        /**
         * 生成流程结束
         */
        data class GenerateEnd(@Deprecated("内容没值") val content: String) : ChatEvent()

        /**
         * 搜索事件
         */
        data class SearchMessage(val content: String, val isWebSearch: Boolean) : ChatEvent()

        /**
         * 点击热词
         */
        data class TermHighLight(val content: List<TermHighLightItem>?) : ChatEvent()

        /**
         * 标记热词
         */
        data class MarkingHighLight(val content: List<TermHighLightItem>?) : ChatEvent()

        /**
         * 网络搜索引用结果
         */
        data class WebSearchDetail(val content: WebSearchContent?) : ChatEvent()


        /**
         * 数据事件
         */
        data class Message(val content: String, val isAppend: Boolean) : ChatEvent()

        /**
         * Sse 错误
         */
        data class Error(
            val code: Int?,
            private val content: String?,
            var conversationInfo: ConversationInfo
        ) : ChatEvent() {
            /**
             * 业务数据内容
             */
            fun peekContent(): String? = content
        }

        /**
         * Sse 流程截断
         */
        data class Banned(private val content: String?, var conversationInfo: ConversationInfo) :
            ChatEvent() {
            /**
             * 业务数据内容
             */
            fun peekContent(): String? = content
        }

        /**
         * 最终结束
         */
        data class Finish(
            @Deprecated("内容没值")
            val content: String,
            val sqs: List<String>?,
            val cards: List<Any>?,
            var status: Status = Status.Close,
            var conversationInfo: ConversationInfo,
        ) : ChatEvent()
    }

    /**
     * Only Close has a null message, while Warning, Failure and Rejected require a non-null one.
     * Close is a singleton, but the other three are plain classes, so two instances with the same
     * message are still unequal.
     */
    sealed class Status(val message: String?) {

        /**
         * 警告状态
         */
        class Warning(msg: String) : Status(msg)

        /**
         * 错误状态
         */
        class Failure(msg: String) : Status(msg)

        /**
         * 关闭状态
         */
        data object Close : Status(null)

        /**
         * 拒绝发起这次访问
         */
        class Rejected(msg: String) : Status(msg)

    }

    /**
     * Declared as a fun interface, so a Kotlin lambda taking a ChatEvent can be passed wherever an
     * EventListener2 is expected.
     */
    fun interface EventListener2 {

        fun onEvent(event: ChatEvent)

    }
}
