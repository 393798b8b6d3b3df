/*
 * Holds the trace state of one streamed bot reply. Each text chunk is recorded on the trace and
 * passed to a listener on the main thread; if no listener is set, chunks are kept in a buffer
 * until one is. The trace is reported once, when the stream finishes or fails. initParams must run
 * first: it creates the trace and resets the report flag. After that, handleNextWords is fed each
 * chunk.
 */
package com.ixvatia.fenrarex.business.analysis.data

import android.os.Handler
import android.os.Looper
import com.ixvatia.fenrarex.function.core.AiCompletionManager

object SSETraceManager {
    var action: String = ""
    var userId: String = ""
    var botId: String = ""
    var conversationId: String = ""
    var trace: SSETraceInfo? = null

    private var hasReport = false

    // 是否处理过第一个字
    var hasFirstWord = false

    var sentence = ""
    var sseId: String = ""
    var error: Throwable? = null
    var extensionTrace = hashMapOf<String, String>()
    var finished: Boolean = false
    var workBot: AiCompletionManager.ApiType? = null

    var disableTraceReport: Boolean = false

    // 读取时以 disableTraceReport 为准
    var disableReport: Boolean = false
        get() = disableTraceReport

    /**
     * Setting a non-null listener posts the text buffered so far, with the stored finished and
     * error values, to the main thread. This way chunks that came before the listener attached
     * still reach it. The buffer is read when the listener is set, not when the post runs.
     */
    var nextWords: ((workBot: AiCompletionManager.ApiType?, text: String, finished: Boolean, error: Throwable?) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                val buffered = sentence
                Handler(Looper.getMainLooper()).post {
                    value.invoke(workBot, buffered, finished, error)
                }
            }
        }

    fun initParams(
        action: String,
        userId: String,
        botId: String,
        conversationId: String
    ) {
        this.action = action
        this.userId = userId
        this.botId = botId
        this.conversationId = conversationId
        disableReport = disableTraceReport
        hasReport = false
        // Until this runs, trace is null, so addTrace and finishAndReport on it are skipped by the
        // null-safe calls.
        trace = SSETraceInfo.init(
            action = action,
            userId = userId,
            botId = botId,
            conversationId = conversationId
        )
    }

    fun finishAndReport(throwable: Throwable?) {
        if (disableReport) return
        // hasReport is reset in initParams, so each conversation reports at most once.
        if (hasReport) return
        hasReport = true
        trace?.apply {
            finishAndReport(throwable, extensionTrace)
        }
    }

    fun handleNextWords(
        workBot: AiCompletionManager.ApiType? = null,
        word: String,
        finished: Boolean,
        error: Throwable?
    ) {
        trace?.addTrace(word)

        // This goes through finishAndReport, so the disableReport and hasReport checks
        // apply here.
        if (finished || error != null) {
            finishAndReport(error)
        }

        if (word.isNotEmpty()) {
            hasFirstWord = true
        }


        // The listener is read once into a local, so the posted lambda uses the listener set at
        // this moment even if nextWords changes before it runs.
        val n = nextWords
        if (n != null) {
            sentence = ""
            Handler(Looper.getMainLooper()).post {
                n.invoke(
                    workBot ?: AiCompletionManager.ApiType.fromBotId(botId.toLongOrNull() ?: -1L),
                    word,
                    finished,
                    error
                )
            }
        } else {
            // With no listener, chunks are appended and only the latest error and finished values
            // are kept, for the nextWords setter to replay.
            sentence += word
            this@SSETraceManager.error = error
            this@SSETraceManager.finished = finished
        }
    }

    fun updateTraceInfo(key: String, value: String) {
        // These entries go to the trace report in finishAndReport. Writing the same key again
        // overwrites it, and initParams does not clear the map.
        extensionTrace[key] = value
    }


}
