/*
 * Keeps one chat stream at a time for the whole process. send cancels any current stream and
 * launches a coroutine that posts the request through a lazily built OkHttpSseClient, then stores
 * the EventSource so that cancel can stop it. Stream callbacks switch to the main thread and turn
 * each event into a BotResponseEntity published on responseLiveData. They also feed
 * SSETraceManager and, on an Opened event, refresh free conversations and coins. stateLiveData is
 * set to START when a stream starts, and to STOP on a normal close, a failure or an "error" event;
 * several getters are aliases over these two LiveData objects.
 */
package com.ixvatia.fenrarex.sse.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.prompt.PromptType
import attachment.Attachment
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.function.core.AppError
import com.ixvatia.fenrarex.utils.SseScopeHolder
import com.ixvatia.sse.SseListener2
import com.ixvatia.sse.SseService
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.sse.data.SseReq
import app.core.ApiEnvironment
import app.sse.entity.BotResponseEntity
import app.sse.entity.BotResponseErrorEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.client.HttpClientProvider
import notifier.GeneratingNotifier
import okhttp3.Response
import launcher.CoinVaultEvents
import okhttp3.sse.EventSource
import timber.log.Timber

object SseConnectionHolder {

    /**
     * One instance serves both request serialization and event parsing.
     */
    private val gson by lazy { Gson() }

    /**
     * The base URL is read once, on the first stream, so later changes to ApiEnvironment's base
     * URL are not seen by this client.
     */
    private val sseService: SseService by lazy {
        val client = HttpClientProvider.provideExtendedClient(
            ApiEnvironment.getBaseUrl()
        )
        OkHttpSseClient(client)
    }

    enum class SseRequestState {
        START, STOP
    }

    /**
     * The request body: SseReq's fields plus who asks, whether it is sent again, and the images
     * that go with the question.
     */
    class ChatSseReq(
        botId: String,
        botAlias: String,
        query: String,
        conversationId: String,
        val userId: String,
        val isResend: Boolean,
        val attachments: List<Attachment>?,
    ) : SseReq(botId, botAlias, query, conversationId)

    private val stateLiveData = MutableLiveData<SseRequestState>()
    private val responseLiveData = MutableLiveData<BotResponseEntity?>()
    /**
     * Replaced by each startSse once its source is open, and never cleared here, so cancel may
     * reach a stream that has already ended.
     */
    private var eventSource: EventSource? = null
    /**
     * The coroutine of the latest send. It finishes once the source is opened and stored, so
     * cancelling it afterwards does not stop a running stream; only eventSource.cancel does that.
     */
    private var job: Job? = null
    /**
     * Kept so that setListener can remove the previous observer before adding a new one.
     */
    private var listener: Observer<BotResponseEntity?>? = null

    val instance: SseConnectionHolder
        get() = this

    /**
     * START while a stream is being opened or read, STOP once it has ended.
     */
    val status: LiveData<SseRequestState>
        get() = stateLiveData

    /**
     * This and the next two functions return the same stateLiveData as status.
     */
    fun getStateLiveData(): LiveData<SseRequestState> = stateLiveData

    fun statusLiveData(): LiveData<SseRequestState> = stateLiveData

    fun getRequestStateLiveData(): LiveData<SseRequestState> = stateLiveData

    /**
     * Every event of the stream, and the errors built for it, in arrival order on the main thread.
     */
    fun eventLiveData(): LiveData<BotResponseEntity?> = responseLiveData

    /**
     * This and liveEvents return the same responseLiveData as eventLiveData.
     */
    fun messages(): LiveData<BotResponseEntity?> = responseLiveData

    fun liveEvents(): LiveData<BotResponseEntity?> = responseLiveData

    /**
     * Publishes e as if the stream had sent it. Main thread only.
     */
    fun post(e: BotResponseEntity?) {
        // setValue notifies active observers before returning, and observers that attach later see
        // only the latest value.
        responseLiveData.value = e
    }

    /**
     * The listener then receives every published event until another one, or null, is set. Main
     * thread only.
     */
    fun setListener(l: Observer<BotResponseEntity?>?) {
        // observeForever ignores lifecycles, so an observer stays attached until it is removed
        // here; removing the old one first keeps at most one observer installed through this
        // holder.
        listener?.let { responseLiveData.removeObserver(it) }
        listener = l
        l?.let { responseLiveData.observeForever(it) }
    }

    /**
     * Replacing the stored source does not cancel the previous one.
     */
    fun setConnection(es: EventSource?) {
        eventSource = es
    }

    /**
     * Asks botId the question content in conversationId. cancelTag names the request in the
     * error that a failure or cancel publishes.
     */
    fun send(
        botId: String,
        content: String,
        userId: String,
        conversationId: String,
        isResend: Boolean,
        type: PromptType,
        attachments: List<Attachment>?,
        cancelTag: String,
    ) {
        // The prompt type's name is sent as botAlias.
        val req = ChatSseReq(botId, type.name, content, conversationId, userId, isResend, attachments)
        // The trace parameters are reset for the new request before the old stream is cancelled.
        SSETraceManager.initParams(type.name, userId, botId, conversationId)
        // The old stream's onFailure publishes its Error and STOP from a separate main-thread
        // coroutine, so they may arrive after the new request's START.
        cancel()
        job = SseScopeHolder.scope.launch { startSse(req, cancelTag) }
    }

    /**
     * Stops the stream being opened or read. OkHttp reports that as a failure, which publishes an
     * Error and STOP.
     */
    fun cancel() {
        job?.cancel()
        eventSource?.cancel()
    }

    fun cancelRequest() = cancel()

    fun close() = cancel()

    fun disconnect() = cancel()


    private suspend fun startSse(req: SseReq, tag: String) {
        // postValue is used because the scope's thread is not fixed here, and postValue may be
        // called from any thread.
        stateLiveData.postValue(SseRequestState.START)
        // The URL is built before openEventSource replaces a blank conversationId, so it uses the
        // id exactly as the caller gave it.
        val url = ApiEnvironment.defaultChatUrl(req.conversationId)
        // Opened outside cancellation, so that a cancel during the connect still cancels it below.
        val eventSource = withContext(NonCancellable) { sseService.openEventSource(
            url,
            req,
            gson,
            object : SseListener2<SseEventItem>() {
                // May return null; handleEvent then receives a null item, which still goes through
                // the publishing path below.
                override fun parseEvent(
                    eventId: String?,
                    eventName: String?,
                    data: String
                ): SseEventItem? {
                    val item = SseEventItem.parse(eventName, data, gson)
                    Timber.v("item = $item")
                    return item
                }

                override fun handleEvent(
                    eventSource: EventSource,
                    item: SseEventItem?,
                    id: String?,
                    type: String?,
                    data: String
                ) {
                    // handleEvent runs on OkHttp's reader thread. Each event gets its own
                    // main-thread coroutine, launched in arrival order, so LiveData setValue is
                    // legal; an Opened event publishes before it suspends in withContext(IO).
                    SseScopeHolder.scope.launch(Dispatchers.Main) {
                        when (item) {
                            is SseEventItem.Close -> {
                                // A Close with code 0 takes the normal path. Any other code except
                                // 10001 publishes a fail with the Close item and returns, without
                                // posting STOP or tracing. Code 10001 shows the notice, opens the
                                // recharge page and then still continues below, where it is
                                // published and traced as finished.
                                if (item.code != 0) {
                                    if (item.code != 10001) {
                                        val response = BotResponseEntity(state = "fail")
                                        response.item = item
                                        responseLiveData.value = response
                                        return@launch
                                    }
                                    // 余额不足弹框
                                    GeneratingNotifier.show(StringUtils.getString(R.string.not_enough_coins_tips))
                                    RouterPaths.navigateToReactNativePage(
                                        CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge,
                                        newTask = true,
                                        coinsInsufficient = true
                                    )
                                }
                            }

                            else -> Unit
                        }

                        // type is the SSE event name. If the data does not parse as
                        // BotResponseErrorEntity, the code falls back to NETWORK_ERROR and the
                        // message is null. This path posts STOP and skips tracing.
                        if (type == "error") {
                            val response = BotResponseEntity(state = "fail")
                            val errorResponse = runCatching {
                                gson.fromJson(
                                    data,
                                    BotResponseErrorEntity::class.java
                                )
                            }.getOrNull()
                            response.item = SseEventItem.Error(
                                errorResponse?.code ?: ImeHelper.NetworkError.NETWORK_ERROR.code,
                                errorResponse?.message
                            )
                            responseLiveData.value = response
                            stateLiveData.postValue(SseRequestState.STOP)
                            return@launch
                        }
                        // For empty data Gson returns null, and that null is what gets published.
                        val response: BotResponseEntity? = gson.fromJson(data, BotResponseEntity::class.java)
                        response?.item = item
                        responseLiveData.value = response
                        when (item) {
                            is SseEventItem.Opened -> {
                                // Each id is passed through toString, so a null id reaches the
                                // trace as the text "null".
                                SSETraceManager.trace?.prepare(
                                    item.answerSentenceId.toString(),
                                    item.turnId.toString(),
                                    item.conversationId.toString(),
                                    item.sseId.toString(),
                                )
                                // The refreshes run on IO while this coroutine waits; the event
                                // has already been published above.
                                withContext(Dispatchers.IO) {
                                    if (item is SseEventItem.Opened) {
                                        FreeConversationsManager.refreshFreeConversations()
                                        CoinsManager.fetchCoinsValue()
                                    }
                                }
                            }

                            is SseEventItem.Close, is SseEventItem.Error -> {
                                // Events of an older stream are not traced
                                if ((item?.sseId != null && SSETraceManager.sseId.isNotEmpty() && item.sseId != SSETraceManager.sseId)) {

                                } else {
                                    // A Close passes its content as the last word with finished
                                    // set to true. An Error passes an empty word and an AppError
                                    // whose code defaults to -10000 when missing.
                                    var content: String? = null
                                    if (item is SseEventItem.Close) {
                                        content = item.content
                                    }
                                    SSETraceManager.handleNextWords(
                                        word = content ?: "",
                                        finished = item is SseEventItem.Close,
                                        error = (item as? SseEventItem.Error)?.let {
                                            AppError(
                                                it.code ?: -10000,
                                                it.message
                                            )
                                        },
                                    )

                                }
                            }

                            is SseEventItem.Message -> {
                                // Message content is appended to the trace as an unfinished word,
                                // with null content treated as empty.
                                SSETraceManager.handleNextWords(
                                    word = item.content ?: "",
                                    finished = false,
                                    error = null
                                )

                            }

                            else -> Unit
                        }
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    super.onClosed(eventSource)
                    // A normal end of the stream only sets STOP, and nothing is published on
                    // responseLiveData.
                    stateLiveData.postValue(SseRequestState.STOP)
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?
                ) {
                    // job here is the holder's current job, which can already belong to a newer
                    // send.
                    Timber.v("onFailure $eventSource t = ${t?.message} code = ${response?.code} $tag ${job?.isCancelled}")
                    SseScopeHolder.scope.launch(Dispatchers.Main) {
                        val botResponse = BotResponseEntity(id = tag, state = "fail")
                        // With no HTTP response (for example a connect error) the code is
                        // NETWORK_ERROR.
                        val code = response?.code ?: ImeHelper.NetworkError.NETWORK_ERROR.code
                        // Example: with tag "t1" and a message containing "CANCEL", errorMsg is
                        // "CANCEL&t1", or just "CANCEL" when the tag is empty. Otherwise it is the
                        // response message, or the tag when that message is null or empty.
                        val errorMsg = if (t?.message?.contains("CANCEL") == true) {
                            "CANCEL" + if (tag.isNotEmpty()) "&$tag" else ""
                        } else {
                            if (response?.message.isNullOrEmpty()) tag else response?.message
                        }
                        botResponse.item = SseEventItem.Error(code, errorMsg)
                        responseLiveData.value = botResponse
                        stateLiveData.postValue(SseRequestState.STOP)
                    }
                }
            }
        ) }
        // Only from this point can cancel reach this stream.
        setConnection(eventSource)
        // A cancel that arrived during the open found the previous source or null, so the fresh
        // source is cancelled here instead.
        if (!currentCoroutineContext().isActive) eventSource.cancel()
    }
}
