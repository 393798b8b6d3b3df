/*
 * Measures how a streamed reply arrives chunk by chunk and reports the timings as an analytics
 * event. The companion init stamps the start time, and prepare records the ids and the send time.
 * Each addTrace call stores a chunk and the gap since the previous one, then rebuilds
 * currentTraceInfo. finishAndReport rebuilds the map with any error and merges caller extras and
 * SSETraceManager.extensionTrace into it. It then logs the result through AnalysisManager and
 * clears that shared map.
 */
package com.ixvatia.fenrarex.business.analysis.data

import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.function.core.wrap
import timber.log.Timber
import java.util.Date

data class SSETraceInfo(
    /**
     * 所有 sse 时间里面的，最小时间
     */
    val minTime: Double = 0.0,
    /**
     * 话轮总字数
     */
    val totalWords: Int = 0,
    /**
     * 所有 sse 时间里面的，最大时间
     */
    val maxTime: Double = 0.0,
    /**
     * 打开时间
     */
    val openTime: Double = 0.0,
    /**
     * bot id
     */
    val botId: String,
    var turnId: String = "",
    val serverTurnId: String = "",
    /**
     * 点击发送 -> 首字返回
     */
    val firstWordsTime: Double = 0.0,
    /**
     * 整个 sse 时间总和
     */
    val totalTime: Double = 0.0,

    /**
     * sentence id
     */
    var sentenceId: String = "",
    /**
     * user id
     */
    val userId: String,
    /**
     * conversation id
     */
    var conversationId: String,
    /**
     * 话轮总数
     */
    val totalTurns: Int = 0,
    /**
     * sse id
     */
    var sseId: String = "",
    /**
     * 整个 sse 计算之后的平均值
     */
    val avgTime: Double = 0.0,
    /**
     * 行为
     */
    val action: String = "",
    /**
     * 生成来源的输入方式
     */
    val generateInputWay: String = "",
    /**
     * 生成的输入内容
     */
    val generateInputContent: String = "",
) {
    /**
     * 最开始的打开时间
     */
    private var initDate: Date? = null

    /**
     * 发送之前的时间
     */
    private var prepareDate: Date? = null

    private var firstWordDate: Date? = null

    private var lastWordDate: Date? = null

    /**
     * Gaps in milliseconds between consecutive chunks, so n chunks give n-1 entries.
     */
    private val timestamps = mutableListOf<Double>()
    private val words = mutableListOf<String>()

    var currentTraceInfo: HashMap<String, Any> = hashMapOf()

    companion object {

        fun init(
            action: String,
            userId: String,
            botId: String,
            conversationId: String
        ): SSETraceInfo {
            val traceInfo = SSETraceInfo(
                userId = userId,
                botId = botId,
                conversationId = conversationId,
                action = action
            )
            // initDate is set only here, so an instance built with the constructor directly
            // reports open_time as 0.0.
            traceInfo.initDate = Date()
            return traceInfo
        }
    }

    fun addTrace(word: String) {
        // Empty chunks are skipped, so they count neither as words nor as gaps.
        if (word.isEmpty()) return
        if (words.isEmpty()) {
            firstWordDate = Date()
        }
        words.add(word)
        // The first chunk has no previous date and only sets lastWordDate; chunks at 0, 120 and
        // 300 ms give gaps [120, 180].
        lastWordDate?.let { last ->
            val diff = System.currentTimeMillis() - last.time
            timestamps.add(diff.toDouble())
        }
        lastWordDate = Date()

        // Rebuilt after every chunk so traceInfo() shows progress while the stream is still
        // running.
        currentTraceInfo = buildTraceInfo()
    }

    @Synchronized
    fun finishAndReport(error: Throwable? = null, extension: HashMap<String, String>? = null) {
        currentTraceInfo = buildTraceInfo(error)

        val mergeTrace = mergeExtensionTrace(extension)

        Timber.v("sse_trace_info => $mergeTrace")

        // Clearing after the merge means extras placed on SSETraceManager apply to one report
        // only.
        SSETraceManager.extensionTrace.clear()

        AnalysisManager.getInstance().log("sse_trace_info", mergeTrace)
    }

    private fun buildTraceInfo(error: Throwable? = null): HashMap<String, Any> {
        val minTimeValue = timestamps.minOrNull() ?: 0.0
        val maxTimeValue = timestamps.maxOrNull() ?: 0.0
        val totalSum = timestamps.sum()

        // Seconds from init to prepare, or 0.0 if either date is missing.
        val openTimeValue = (initDate?.let { start ->
            prepareDate?.let { end ->
                (end.time - start.time) / 1000.0
            }
        } ?: 0.0)

        // Seconds from prepare to the first chunk; a 1500 ms wait gives 1.5.
        val firstWordTimeValue = (prepareDate?.let { start ->
            firstWordDate?.let { end ->
                (end.time - start.time) / 1000.0
            }
        } ?: 0.0)

        val traceInfo = hashMapOf<String, Any>(
            "user_id" to userId,
            "action" to action,
            "bot_id" to botId,
            "convsersation_id" to conversationId,
            "turn_id" to turnId,
            "server_turn_id" to turnId,
            "sse_id" to sseId,
            "sentance_id" to sentenceId,
            "total_turns" to words.size,
            "total_words" to words.joinToString(" ").length,
            "avg_time" to if (timestamps.isNotEmpty()) totalSum / timestamps.size else 0.0,
            "max_time" to maxTimeValue,
            "min_time" to minTimeValue,
            "total_time" to totalSum,
            "open_time" to openTimeValue,
            "first_words_time" to firstWordTimeValue
        )

        if (error != null) {
            traceInfo["error_code"] = error.wrap().code
            traceInfo["error_message"] = error.wrap().message ?: ""
        }

        return traceInfo
    }

    fun prepare(
        sentanceId: String,
        turnId: String,
        newConversationId: String = "",
        sseId: String = ""
    ) {
        this.turnId = turnId
        this.sentenceId = sentanceId
        this.sseId = sseId
        // An empty id keeps the current conversation.
        if (newConversationId.isNotEmpty()) {
            this.conversationId = newConversationId
        }
        // Each call resets the send time, which moves the end of open_time and the start of
        // first_words_time.
        this.prepareDate = Date()
    }

    fun traceInfo(
        extension: Map<String, String>? = null,
    ): Map<String, Any> {
        return mergeExtensionTrace(extension)
    }

    private fun mergeExtensionTrace(
        extension: Map<String, String>?,
    ): Map<String, Any> {
        // Works on a copy so extras never alter currentTraceInfo; extension keys override built
        // keys, and manager keys override both.
        val traceInfo = currentTraceInfo.toMutableMap()
        Timber.v("currentTraceInfo = $currentTraceInfo")
        extension?.let {
            it.forEach { entry ->
                traceInfo[entry.key] = entry.value
            }
        }

        // Iterates over a snapshot of the shared map rather than the live map.
        SSETraceManager.extensionTrace.toMutableMap().forEach {
            traceInfo[it.key] = it.value
        }

        return traceInfo
    }
}
