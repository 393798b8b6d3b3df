/*
 * Turns a stream of SSE states into ChatWriter.ChatEvent callbacks for one chat turn, pacing
 * appended message text like a typewriter. onEvent is the entry point: most events update
 * currentState or go straight to the listener, while appended message chunks are queued in
 * pendingQueue. After Open, start launches an IO coroutine that emits one queued chunk every 50 ms
 * on the main thread. Once the end flag is set and the queue is empty it emits GenerateEnd, and
 * once a close reason is recorded and nothing is left it emits a Finish. While the turn is still
 * Connecting, stop rotates the local search words to the listener. Banned, Error, Failure and the
 * final Finish all destroy the writer, after which onEvent and the append, start and finish paths
 * return early.
 */
package com.ixvatia.sse.writer

import com.ixvatia.sse.EventSourceState
import com.ixvatia.sse.SseState
import com.ixvatia.sse.data.HighLightType
import com.ixvatia.sse.data.SseEventItem
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * chatTimeId and turnIndex are stamped onto every event as sessionId and sequence before it
 * reaches writerListener.
 */
class TypeWriter(
    private val chatId: String? = null,
    private val chatTimeId: String,
    private val turnIndex: Int,
    private val localSearchWords: List<String>?,
    private val writerListener: ChatWriter.EventListener2
) : ChatWriter {

    /**
     * The drain coroutine launched by start; each start cancels and replaces it, and destroy
     * cancels it.
     */
    private var job: Job? = null

    private var generateFinished = false
    /**
     * These flags order the search hints: a WebSearch hint is shown only before any detail or
     * message, and a detail only before any message. A detail that follows a hint first sends an
     * empty SearchMessage to clear it.
     */
    private var webSearchSent = false
    private var webSearchDetailSent = false
    private var messageSent = false

    /**
     * Set by appendWords, and true only when the most recent call came from GenerateEnd, since
     * every call overwrites it.
     */
    private var endPending = false
    /**
     * Becomes non-null once a Close event or SSE Closed arrives; the drain loop then finishes the
     * turn after the queue empties, and finishWith uses it as the Finish status.
     */
    private var closeReason: ChatWriter.Status? = null

    /**
     * Next position in localSearchWords for pickNextLocalWord, wrapping back to 0 after the last
     * word.
     */
    private var localWordIndex = 0

    private var destroyed: Boolean = false
    private var sentenceInfo = ChatWriter.ConversationInfo(chatId)

    /**
     * Text chunks waiting to be emitted one per poll; a LinkedBlockingQueue, so onEvent can add to
     * it while the IO coroutine polls.
     */
    private val pendingQueue: BlockingQueue<String> = LinkedBlockingQueue()
    private val suggestedQuestions = mutableListOf<String>()
    private val extras = mutableListOf<Any>()

    /**
     * The last event sent through dispatchCallback without an argument; the local-word loop and
     * the Message branch read it to decide what to do next.
     */
    private var currentState: ChatWriter.ChatEvent = ChatWriter.ChatEvent.Connecting

    init {
        // Report the initial connecting state to the listener.
        dispatchCallback()
    }

    override fun onEvent(state: SseState<SseEventItem>, eventSource: EventSourceState?) {
        Timber.d("打字机收到sse数据[destroy-$destroyed]：$state")

        // After destroy, all further SSE input is ignored.
        if (destroyed) return
        when (state) {
            is SseState.Connecting -> {
                // A reconnect runs stop, which schedules the local search-word rotation rather
                // than halting anything.
                stop()
            }

            is SseState.Open -> {
                // Open starts the drain loop; queued chunks, the end flag and the close reason are
                // only acted on while it runs.
                start()
            }

            is SseState.Event -> {
                when (val it = state.data) {
                    is SseEventItem.Opened -> {
                        // Leaving Connecting here also ends the local-word loop on its next check.
                        currentState = ChatWriter.ChatEvent.Opened(
                            conversationId = it.conversationId,
                            turnId = it.turnId,
                            querySentenceId = it.querySentenceId,
                            answerSentenceId = it.answerSentenceId,
                            timestamp = it.timestamp
                        )
                        // sentenceInfo is shared with the Finish, Error and Banned events built
                        // later, so these ids reach the end-of-turn event.
                        sentenceInfo.conversationId = it.conversationId
                        sentenceInfo.turnId = it.turnId
                        sentenceInfo.querySentenceId = it.querySentenceId
                        sentenceInfo.answerSentenceId = it.answerSentenceId
                        dispatchCallback()
                    }

                    is SseEventItem.WebSearch -> {
                        if (!webSearchDetailSent && !messageSent && null != it.content) {
                            webSearchSent = true
                            dispatchCallback(
                                ChatWriter.ChatEvent.SearchMessage(
                                    content = it.content!!,
                                    isWebSearch = true
                                )
                            )
                        }
                    }

                    is SseEventItem.WebSearchDetail -> {
                        if (!messageSent) {
                            if (null != it.content) {
                                webSearchDetailSent = true
                                if (webSearchSent) {
                                    dispatchCallback(
                                        ChatWriter.ChatEvent.SearchMessage(
                                            content = "",
                                            isWebSearch = true
                                        )
                                    )
                                }
                                dispatchCallback(
                                    ChatWriter.ChatEvent.WebSearchDetail(content = it.content!!)
                                )
                            }
                        }
                    }

                    is SseEventItem.Message -> {
                        messageSent = true
                        // Only the first Message yields GenerateStart; once the drain has set
                        // currentState to Message, later chunks skip it.
                        if (currentState !is ChatWriter.ChatEvent.Message && currentState !is ChatWriter.ChatEvent.GenerateStart) {
                            currentState = ChatWriter.ChatEvent.GenerateStart
                            dispatchCallback()
                        }
                        // Appended text is split and queued for paced output, while a non-append
                        // message replaces the text at once with isAppend false.
                        if (it.isAppend) {
                            Timber.d("打字机收到message数据：${it.content}")
                            appendWords(it.splitContent())
                        } else {
                            Timber.w("打字机收到首次polling数据: ${it.content.orEmpty()}")
                            currentState =
                                ChatWriter.ChatEvent.Message(it.content.orEmpty(), false)
                            dispatchCallback()
                        }
                    }

                    is SseEventItem.GenerateEnd -> {
                        // Queues no text but sets endPending, so the GenerateEnd event waits until
                        // every queued chunk has been emitted.
                        appendWords(null, true)
                    }

                    is SseEventItem.TermHighLight -> {
                        // The type is set on each item in place before forwarding; these events go
                        // out as one-offs and leave currentState unchanged.
                        it.content?.forEach { highLight -> highLight.type = HighLightType.baike }
                        dispatchCallback(ChatWriter.ChatEvent.TermHighLight(content = it.content))
                    }

                    is SseEventItem.MarkingHighLight -> {
                        it.content?.forEach { highLight -> highLight.type = HighLightType.marking }
                        dispatchCallback(ChatWriter.ChatEvent.MarkingHighLight(content = it.content))
                    }

                    is SseEventItem.SuggestedQuestions -> {
                        // Suggested questions only accumulate here and are delivered inside the
                        // Finish event.
                        appendSuggestedQuestions(
                            content = it.content,
                            questions = it.sqs
                        )
                    }

                    is SseEventItem.Banned -> {
                        onBanned(content = it.content)
                    }

                    is SseEventItem.Error -> {
                        onError(it)
                    }

                    is SseEventItem.Close -> {
                        // Only records a reason; the Finish is sent by the drain loop after the
                        // queue empties.
                        closeReason = ChatWriter.Status.Close
                    }

                    else -> {}
                }
            }

            is SseState.Closed -> {
                Timber.d("打字机 收到 SSE Closed")
                closeReason = ChatWriter.Status.Close

            }

            is SseState.Failure -> {
                Timber.d("打字机 收到 SSE Failure 通知")
                // A failure on a source that was already cancelled is reported as Warning, and any
                // other as Rejected. Both end the turn at once with a Finish, without draining
                // queued text.
                val status =
                    if (eventSource != null && eventSource.isCanceled())
                        ChatWriter.Status.Warning(msg = state.failureMsg)
                    else
                        ChatWriter.Status.Rejected(msg = state.failureMsg)
                onFailure(status)
            }
        }
    }

    /**
     * With a null status this stops the writer silently; otherwise it also sends a Finish carrying
     * that status and the collected suggested questions.
     */
    override fun destroy(status: ChatWriter.Status?) {
        if (destroyed) return
        destroy()
        status ?: return
        val sentence = ChatWriter.ChatEvent.Finish(
            content = "",
            sqs = suggestedQuestions,
            cards = extras,
            conversationInfo = sentenceInfo
        )
        sentence.status = status
        currentState = sentence
        dispatchCallback()
    }

    override fun stop() {
        if (destroyed) return
        // Without local words there is nothing to rotate, so no coroutine is started.
        if (localSearchWords.isNullOrEmpty()) return
        run {
            Timber.d("打字机启动本地搜索语")
        }
        // The loop runs on Main, waits 2 s, and gives up if the connection has already moved past
        // Connecting.
        CoroutineScope(Dispatchers.Main).launch {
            delay(LOCAL_START_DELAY_MS)
            if (currentState !is ChatWriter.ChatEvent.Connecting) {
                return@launch
            }
            while (isActive) {
                run {
                    Timber.w("本地搜索语  协程-轮询中")
                }
                // With words [a, b] and a connection stuck in Connecting, the listener sees a at 2
                // s, b at 5 s, and a again at 8 s.
                if (!destroyed && currentState is ChatWriter.ChatEvent.Connecting) {
                    val words = pickNextLocalWord()
                    dispatchCallback(
                        ChatWriter.ChatEvent.SearchMessage(
                            content = words,
                            isWebSearch = false
                        )
                    )
                    delay(LOCAL_WORD_INTERVAL_MS)
                } else {
                    // If Opened arrived with no web search hint sent, an empty SearchMessage
                    // clears the last local word before the loop cancels itself.
                    if (currentState is ChatWriter.ChatEvent.Opened && !webSearchSent) {
                        dispatchCallback(ChatWriter.ChatEvent.SearchMessage("", true))
                    }
                    this@launch.cancel()
                }
            }
        }.invokeOnCompletion {
            run {
                Timber.w("本地搜索语  协程-关闭")
            }
        }
    }

    override fun isActive(): Boolean {
        // Depends only on chatId, not on whether the writer has been destroyed; isClosed reports
        // that.
        return chatId.isNullOrEmpty() || chatId == "00000000-0000-0000-0000-000000000000"
    }

    override fun isClosed(): Boolean {
        return destroyed
    }

    override fun start() {
        if (destroyed) return
        run {
            Timber.d("TypeWriter start 轮询pollingTask")
        }
        // Cancelling the previous job keeps a repeated Open from running two drain loops over the
        // same queue.
        job?.cancel()
        job =
            CoroutineScope(Dispatchers.IO).launch {
                // This isActive is the coroutine's, not this class's isActive(); the loop ends
                // when the job is cancelled, which finishWith does through destroy.
                while (isActive) {
                    // The delay is skipped only when the turn has just finished; otherwise one
                    // chunk goes out per 50 ms, so 20 queued chunks take about one second.
                    if (!drainAndCheckFinished()) {
                        delay(POLL_INTERVAL_MS)
                    }
                }

            }.apply {
                invokeOnCompletion {
                    run {
                        Timber.w("打字机  协程-关闭")
                    }
                }
            }
    }

    private fun destroy() {
        if (destroyed) return
        // Set before cancelling, so every guarded method ignores calls made during or after
        // teardown.
        destroyed = true
        job?.cancel()
        job = null
        run {
            Timber.d("TypeWriter destroy")
        }
    }

    fun appendSuggestedQuestions(
        content: String?,
        questions: List<String>?,
    ) {
        if (destroyed) return
        run {
            Timber.d("TypeWriter append SQ: $content")
        }
        // The standalone content is added before the list, and duplicates are kept.
        content?.let { suggestedQuestions.add(it) }
        questions?.let { suggestedQuestions.addAll(it) }
    }


    fun appendWords(words: List<String>?, pending: Boolean = false) {
        run {
            Timber.d("TypeWriter append: $words")
        }
        if (destroyed) return
        if (!words.isNullOrEmpty()) {
            pendingQueue.addAll(words)
        }
        // Assigned on every call, so a later append with the default false clears an end signal
        // that is still waiting.
        endPending = pending
    }

    fun onBanned(
        content: String?,
    ) {
        if (destroyed) return
        destroy()
        currentState = ChatWriter.ChatEvent.Banned(content, sentenceInfo)
        Timber.d("TypeWriter banned: $currentState")
        dispatchCallback()
    }


    /**
     * With no argument it stamps and sends currentState; with an argument it sends that event as a
     * one-off and leaves currentState alone. It does not check destroyed, so callers guard
     * themselves.
     */
    fun dispatchCallback(newState: ChatWriter.ChatEvent? = null) {
        newState ?: currentState.apply {
            this.sessionId = chatTimeId
            this.sequence = turnIndex
        }
        newState?.apply {
            this.sessionId = chatTimeId
            this.sequence = turnIndex
            Timber.d("TypeWriter callback: $this")
            writerListener.onEvent(this)
        } ?: currentState.apply {
            Timber.d("TypeWriter callback: $this")
            writerListener.onEvent(this)
        }
    }

    fun onError(
        error: SseEventItem.Error
    ) {
        if (destroyed) return
        // destroy runs first, so the drain loop stops and later SSE events are dropped before the
        // Error is reported; queued text is discarded.
        destroy()
        currentState = ChatWriter.ChatEvent.Error(
            code = error.code,
            content = error.message,
            conversationInfo = sentenceInfo
        )
        Timber.d("TypeWriter error: $currentState")
        dispatchCallback()
    }

    fun onFailure(status: ChatWriter.Status) {
        if (destroyed) return
        destroy()
        val sentence = ChatWriter.ChatEvent.Finish(
            content = "",
            sqs = suggestedQuestions,
            cards = extras,
            conversationInfo = sentenceInfo
        )
        sentence.status = status
        currentState = sentence
        Timber.d("TypeWriter failure: $currentState")
        dispatchCallback()
    }

    fun finishWith(content: String = "") {
        if (destroyed) return
        destroy()
        val sentence = ChatWriter.ChatEvent.Finish(
            content = content,
            sqs = suggestedQuestions,
            cards = extras,
            conversationInfo = sentenceInfo
        )
        // Falls back to Close when finishWith runs without a recorded close reason.
        sentence.status = closeReason ?: ChatWriter.Status.Close
        currentState = sentence
        Timber.d("TypeWriter finish: $currentState")
        dispatchCallback()
    }

    private fun pickNextLocalWord(): String {
        val list = localSearchWords
        // With two words, indices 0 and 1 return them; index 2 misses, so the index resets and the
        // first word is returned with the index left at 1.
        var word = list?.getOrNull(localWordIndex++)
        if (word == null) {
            localWordIndex = 0
            word = list?.getOrNull(localWordIndex++)
        }
        // A null or empty list yields an empty string.
        return word.orEmpty()
    }

    private suspend fun drainAndCheckFinished(): Boolean {
        // Only one chunk is taken per call, which is what paces the output.
        if (pendingQueue.isNotEmpty()) {
            val msg = pendingQueue.poll()
            // The queue is polled on the IO thread, while state changes and callbacks happen on
            // Main.
            withContext(Dispatchers.Main) {
                currentState = ChatWriter.ChatEvent.Message(msg, true)
                Timber.i("onWriter - $currentState")
                dispatchCallback()
            }
        }

        if (endPending && pendingQueue.isEmpty()) {
            withContext(Dispatchers.Main) {
                // Guarded so GenerateEnd is sent once, even though the condition stays true on
                // each later poll.
                if (currentState !is ChatWriter.ChatEvent.GenerateEnd) {
                    currentState = ChatWriter.ChatEvent.GenerateEnd(content = "")
                    Timber.d("onWriter generateEnd")
                    dispatchCallback()
                    generateFinished = true
                }
            }
        }

        // Checked after the end step, so when both are due the GenerateEnd event precedes the
        // Finish.
        if (closeReason != null && pendingQueue.isEmpty()) {
            run {
                Timber.d("EndOrErr: 主动释放")
            }
            withContext(Dispatchers.Main) {
                finishWith()
            }
            // True tells start's loop to skip the delay; finishWith has already cancelled the job
            // through destroy.
            return true
        }

        return false
    }

    companion object {
        const val MAX_RETRY_COUNT = 2
        /**
         * Drain tick, delay before local words start, and spacing between local words, all in
         * milliseconds.
         */
        const val POLL_INTERVAL_MS = 50L
        const val LOCAL_START_DELAY_MS = 2000L
        const val LOCAL_WORD_INTERVAL_MS = 3000L
    }
}
