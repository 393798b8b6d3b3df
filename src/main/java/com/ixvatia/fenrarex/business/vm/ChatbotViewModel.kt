/*
 * Runs a chat screen's server-sent-event conversation and its side requests. The request methods
 * resolve a bot id, build a ChatRequest through PromptRouter and pass it to startSseStream. That
 * call keeps the coroutine from sendChatRequest in sseJob, and the coroutine opens the stream and
 * keeps its EventSource, so cancelRequests can stop both. Stream callbacks update answerState,
 * feed SSETraceManager and hand items to the main thread through postItemFirst, postItemSecond and
 * postItemThird. The share, delete and history calls each map the four ApiResponse outcomes onto
 * their own StateFlow, and requestSuggestions saves its text and prompt so sendDefaultRequest can
 * replay them.
 */
package com.ixvatia.fenrarex.business.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.ixvatia.http.internal.adapter.response.ApiResponse.NetworkError
import com.ixvatia.http.internal.adapter.response.ApiResponse.ResponseSuccess
import com.ixvatia.http.internal.adapter.response.ApiResponse.ServerError
import com.ixvatia.http.internal.adapter.response.ApiResponse.UnknownError
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.data.entities.ConversationResponse
import com.ixvatia.fenrarex.business.data.entities.CreateShareResponse
import com.ixvatia.fenrarex.business.data.entities.CreateShareUrlRequest
import com.ixvatia.fenrarex.business.data.entities.DeleteConversationResponse
import com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.core.AppError
import com.ixvatia.sse.SseService
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.wanyu.data.BaseResponse
import app.prompt.PromptRouter
import app.prompt.PromptType
import chat.ChatRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.sse.EventSource
import timber.log.Timber
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.sse.SseListener2
import app.core.ApiEnvironment
import kotlinx.coroutines.withContext
import launcher.CoinVaultEvents
import markdown.MarkdownChunker
import notifier.GeneratingNotifier
import okhttp3.Response

@HiltViewModel
class ChatbotViewModel @Inject constructor(
    private val chatbotLayerRepository: ChatbotLayerRepository,
    private val sseRepository: SseService,
    private val aiSceneRepository: AISceneRepository,
) : ViewModel() {

    /**
     * The stream opened most recently; sendChatRequest assigns it only after openEventSource
     * returns, and cancelRequests cancels it.
     */
    private var eventSource: EventSource? = null
    /** The stream the user stopped: its failure is the cancel, whatever the transport reports. */
    private var cancelledSource: EventSource? = null
    /**
     * Job of the latest sendChatRequest coroutine; startSseStream overwrites it on each call
     * without cancelling the earlier job.
     */
    private var sseJob: Job? = null

    /**
     * One Gson shared by parseEvent and openEventSource, created on first use.
     */
    private val gsonInstance: Gson by lazy { Gson() }

    /**
     * Backing LiveData for getEvent; requestLocalConversation writes local outing content into it
     * as a Message item.
     */
    internal val mutableEvent: MutableLiveData<SseEventItem?> = MutableLiveData<SseEventItem?>(null)

    /**
     * Lifecycle of the current answer: the request methods set Loading, and the stream callbacks
     * set Close or Error.
     */
    private val answerState = MutableStateFlow<SseState>(SseState.Idle)

    private val conversationHistoryState = MutableStateFlow<ConversationHistoryState>(ConversationHistoryState.Idle)
    /**
     * Holds the prompt built by requestSuggestions, not the raw suggestions; sendDefaultRequest
     * sends it as the question, and it stays empty until something sets it.
     */
    private var lastSuggestions = ""

    /**
     * Null until the first createShareLink call, so collectors can tell "never asked" apart from
     * Idle.
     */
    private val shareState = MutableStateFlow<ShareState?>(null)
    private val deleteState = MutableStateFlow<DeleteState?>(null)

    /**
     * Text of the last suggestions request; sendDefaultRequest reuses it as the request's
     * conversationId before sendChatRequest overwrites that field.
     */
    private var lastContent: String = ""

    fun getEvent(): LiveData<SseEventItem?> {
        return mutableEvent
    }

    fun getAnswerState(): StateFlow<SseState> {
        return answerState
    }

    fun getConversationHistoryState(): StateFlow<ConversationHistoryState> {
        return conversationHistoryState
    }


    /**
     * 回答 state 已在函数内转到 loading，不需要重复设置
     * @param protocolType 协议类型
     * @param conversationId 会话ID
     * @param content 请求内容
     */
    fun requestAnswer(
        turnId: String,
        answerSentenceId: String,
        protocolType: PromptType,
        conversationId: String,
        content: () -> String
    ) {
        // Runs on IO, so the state change, login check and prompt building all happen off the main
        // thread; the stream itself starts later, inside sendChatRequest.
        viewModelScope.launch(Dispatchers.IO) {
            answerState.value = SseState.Loading
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
            }
            val promptRouter = PromptRouter.promptFor(protocolType)
            // The bot id always comes from the AI_CHATBOT prompt, whatever protocolType is; only
            // the question text depends on protocolType.
            val botId = PromptRouter.promptFor(PromptType.AI_CHATBOT).botId
                .let { AiCompletionManager.resolveBotId(it) }
            Timber.d("botId : $botId")
            val changedBotId = botId
            Timber.d("changed botId : $changedBotId")
            val buildContent = promptRouter.generate(content, promptRouter)
            // The conversationId set here does not last: sendChatRequest replaces it with the
            // conversationId parameter before the URL is built.
            val request = ChatRequest(
                botId = changedBotId.toString(),
                conversationId = content().toString(),
                messageId = UserSessionManager.cachedUser?.userId.orEmpty(),
                stream = true,
                turnId = turnId,
                question = buildContent
            )
            startSseStream(
                request = request,
                answerSentenceId = answerSentenceId,
                protocolType = protocolType,
                conversationId = conversationId
            )
        }
    }

    fun setLastContent(content: String) {
        lastContent = content
    }


    fun setLastSuggestions(suggestions: String) {
        lastSuggestions = suggestions
    }

    /**
     * @param suggestedQuestionsTurnId 建议回复和问题的轮次ID
     * @param conversationId 会话ID
     * @param protocolType 协议类型
     * @param content 请求内容
     */
    fun requestSuggestions(
        content: () -> Any,
        protocolType: PromptType = PromptType.AI_CHATBOT,
        suggestedQuestionsTurnId: String = "",
        conversationId: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // This shares answerState with requestAnswer, so a suggestions request also shows as a
            // loading answer.
            answerState.value = SseState.Loading
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
            }
            val promptRouter = PromptRouter.promptFor(protocolType)
            val botId = PromptRouter.promptFor(PromptType.AI_CHATBOT).botId
                .let { AiCompletionManager.resolveBotId(it) }
            Timber.d("botId : $botId")
            val changedBotId = botId
            Timber.d("changed botId : $changedBotId")
            val buildContent = promptRouter.generate(content, promptRouter)
            val contentText = content().toString()
            Timber.d("buildContent = $contentText")
            // Saving both values here is what lets sendDefaultRequest replay this request later;
            // without a prior call it would send an empty question.
            setLastContent(contentText)
            setLastSuggestions(buildContent)
            val request = ChatRequest(
                botId = changedBotId.toString(),
                conversationId = contentText,
                messageId = UserSessionManager.cachedUser?.userId.orEmpty(),
                question = buildContent
            )
            // Passing suggestedQuestionsTurnId as turnId is the only path where the
            // chatbot_reask_success event can fire, because the other callers leave it empty.
            startSseStream(
                request = request,
                answerSentenceId = null,
                protocolType = protocolType,
                turnId = suggestedQuestionsTurnId,
                conversationId = conversationId
            )
        }
    }

    fun cancelRequests() {
        // Reports the cancel to the trace first with code -11, so a later onFailure report for the
        // same stream follows it.
        SSETraceManager.finishAndReport(AppError(-11, "user cancel"))
        // Recorded before cancelling so that onFailure can match the failing EventSource against
        // it and report the HTTP 200 failure as a user cancel.
        cancelledSource = eventSource
        eventSource?.cancel()
        // Cancelling the job stops a sendChatRequest coroutine that has not yet opened its stream;
        // the EventSource cancel covers one that is already open.
        sseJob?.cancel()
    }

    fun getShareFlow(): StateFlow<ShareState?> = shareState

    fun createShareLink(sentenceIds: List<String>, turnId: String, conversationId: String) {
        // Reset synchronously before the coroutine starts, so observers drop any earlier result
        // before this request answers.
        shareState.value = ShareState.Idle
        viewModelScope.launch(Dispatchers.IO) {
            when (val response =
                chatbotLayerRepository.createShareChat(
                    CreateShareUrlRequest(conversationId, sentenceIds)
                )) {
                is NetworkError -> {
                    // A network failure has no server code, so -1 marks it together with a local
                    // message.
                    shareState.value =
                        ShareState.Error(-1, StringUtils.getString(R.string.state_code_1))
                }

                is ServerError -> {
                    // Missing server codes fall back to 500 and missing messages fall back to a
                    // generic local string; UnknownError below uses the same mapping.
                    shareState.value = ShareState.Error(
                        response.code ?: 500,
                        response.body?.message
                            ?: StringUtils.getString(R.string.state_code_100001)
                    )
                }

                is UnknownError -> {
                    shareState.value = ShareState.Error(
                        response.code ?: 500,
                        response.body?.message
                            ?: StringUtils.getString(R.string.state_code_100001)
                    )
                }

                is ResponseSuccess -> {
                    // The body is cast without a type check; a success only counts when
                    // BaseResponse.isSuc holds, otherwise the business code and msg become the
                    // error.
                    val baseResponse = response.body as BaseResponse<CreateShareResponse>
                    if (baseResponse.isSuc) {
                        shareState.value =
                            ShareState.Success(baseResponse.data, turnId)
                    } else {
                        shareState.value =
                            ShareState.Error(baseResponse.code, baseResponse.msg)
                    }
                }
            }
        }
    }

    fun deleteConversation(turnId: String, conversationId: String) {
        // Set to Loading before launching, unlike the share call, which resets to Idle.
        deleteState.value = DeleteState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val params =
                mapOf("conversationId" to conversationId, "turnId" to turnId)
            when (val response =
                chatbotLayerRepository.conversationsDelete(params)) {
                is NetworkError -> {
                    deleteState.value =
                        DeleteState.Error(-1, StringUtils.getString(R.string.state_code_1))
                }

                is ServerError -> {
                    deleteState.value = DeleteState.Error(
                        response.code ?: 500,
                        response.body?.message
                            ?: StringUtils.getString(R.string.state_code_100001)
                    )
                }

                is UnknownError -> {
                    deleteState.value = DeleteState.Error(
                        response.code ?: 500,
                        response.body?.message
                            ?: StringUtils.getString(R.string.state_code_100001)
                    )
                }

                is ResponseSuccess -> {
                    val baseResponse = response.body as BaseResponse<DeleteConversationResponse>
                    if (baseResponse.isSuc) {
                        deleteState.value = DeleteState.Success(baseResponse.data)
                    } else {
                        // A business failure keeps the server's own code and msg rather than the
                        // HTTP code.
                        deleteState.value = DeleteState.Error(baseResponse.code, baseResponse.msg)
                    }
                }
            }
        }
    }


    fun getDeleteFlow(): StateFlow<DeleteState?> = deleteState

    fun getLastSuggestions(): String {
        return lastSuggestions
    }

    fun getLastContent(): String {
        return lastContent
    }

    /**
     * 加载历史会话
     */
    fun loadConversationHistory(cursor: String, conversationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is set inside the IO coroutine, so it can arrive after the caller returns.
            conversationHistoryState.value = ConversationHistoryState.Loading
            try {
                when (val response =
                    chatbotLayerRepository.getConversationHistory(
                        cursor,
                        conversationId
                    )) {
                    is NetworkError -> {
                        conversationHistoryState.value = ConversationHistoryState.Error(
                            -1,
                            StringUtils.getString(R.string.state_code_1)
                        )
                    }

                    is ServerError -> {
                        conversationHistoryState.value =
                            ConversationHistoryState.Error(
                                response.code ?: 500,
                                response.body?.message
                                    ?: StringUtils.getString(R.string.state_code_100001)
                            )
                    }

                    is UnknownError -> {
                        conversationHistoryState.value =
                            ConversationHistoryState.Error(
                                response.code ?: 500,
                                response.body?.message
                                    ?: StringUtils.getString(R.string.state_code_100001)
                            )
                    }

                    is ResponseSuccess -> {
                        val baseResponse = response.body as BaseResponse<ConversationResponse>
                        if (baseResponse.isSuc) {
                            conversationHistoryState.value =
                                ConversationHistoryState.Success(baseResponse.data)
                        } else {
                            // On a business failure this error takes its code from the transport
                            // response, with the msg from the body.
                            conversationHistoryState.value =
                                ConversationHistoryState.Error(response.code, baseResponse.msg)
                        }
                    }
                }
            } catch (e: Exception) {
                conversationHistoryState.value = ConversationHistoryState.Error(
                    -1000, StringUtils.getString(R.string.state_code_100001)
                )
            }
        }
    }

    private fun startSseStream(
        request: ChatRequest,
        answerSentenceId: String?,
        protocolType: PromptType,
        turnId: String = "",
        conversationId: String
    ) {
        // startSseStream only forwards its arguments, mapping turnId to suggestedQuestionsTurnId,
        // and stores the returned Job for cancelRequests.
        sseJob = sendChatRequest(
            request,
            conversationId,
            protocolType,
            answerSentenceId,
            turnId
        )
    }

    fun requestLocalConversation(@AISceneRepository.Companion.OutingRound round: Int) {
        // The lambda's round shadows the parameter; the callback's value is the one that ends up
        // in the event.
        aiSceneRepository.localConversation(round) { round, content ->
            val localEvent = SseEventItem.Message()
            // Fields are joined with ",,", so round 2 and content "hi" give
            // "outing-local-data,,2,,hi" for the receiver to split.
            localEvent.content = "outing-local-data,,$round,,$content"
            mutableEvent.value = localEvent
        }
    }

    /**
     * 使用上次保存的内容重新发送请求
     */
    fun sendDefaultRequest(protocolType: PromptType = PromptType.AI_CHATBOT, conversationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            answerState.value = SseState.Loading
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
            }
            // Only the AI_CHATBOT prompt below feeds the request; the question is the saved
            // lastSuggestions instead of a freshly generated prompt.
            PromptRouter.promptFor(protocolType)
            val botId = PromptRouter.promptFor(PromptType.AI_CHATBOT).botId
                .let { AiCompletionManager.resolveBotId(it) }
            Timber.d("botId : $botId")
            val changedBotId = botId
            Timber.d("changed botId : $changedBotId")
            val request = ChatRequest(
                botId = changedBotId.toString(),
                conversationId = lastContent,
                messageId = UserSessionManager.cachedUser?.userId.orEmpty(),
                question = lastSuggestions
            )
            startSseStream(
                request = request,
                answerSentenceId = null,
                protocolType = protocolType,
                conversationId = conversationId
            )
        }
    }

    /**
     * 执行 SSE 请求
     * @param req 请求体参数
     * @param conversationId 会话id
     * @param answerSentenceId 答案id 主要用于重新生成使用 (有值需要先执行清除数据)
     * @param suggestedQuestionsTurnId 重新答案其中的一个建议问题 主要用于重新答案文本收集使用
     */
    private fun sendChatRequest(
        req: ChatRequest,
        conversationId: String,
        protocolType: PromptType,
        answerSentenceId: String? = null,
        suggestedQuestionsTurnId: String? = null
    ): Job {
        // Launched on viewModelScope's default dispatcher; the network work moves to IO inside
        // withContext, so the login and trace setup run before that switch.
        return viewModelScope.launch {
            Timber.v("发送数据 req: $req")
            // 校验登录
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
                // userId is filled in only when login had to run here; an already logged-in
                // session leaves req.userId as the caller built it.
                req.userId = UserSessionManager.cachedUser?.userId.toString()
            }
            // This overwrites whatever conversationId the caller placed in the request, so the URL
            // and the trace always use the parameter.
            req.conversationId = conversationId

            // Trace parameters are set before the stream opens, so the callbacks below can check
            // incoming sseIds against SSETraceManager.sseId.
            SSETraceManager.initParams(
                action = PromptRouter.promptFor(protocolType).name,
                userId = UserSessionManager.cachedUser?.userId.toString(),
                botId = req.botId.toString(),
                conversationId = req.conversationId
            )

            withContext(Dispatchers.IO) {
                val serverUrl = ApiEnvironment.buildChatUrl(req.conversationId)

                val sseListener = object : SseListener2<SseEventItem>() {
                    override fun handleEvent(
                        eventSource: EventSource,
                        item: SseEventItem?,
                        id: String?,
                        eventType: String?,
                        data: String
                    ) {
                        when (item) {
                            is SseEventItem.Opened -> {
                                // 1. 重新生成,将本地的AI回复消息信息删除
                                Timber.v("answerSentenceId = $answerSentenceId 是否重新生成 ${req.isRetry && req.turnId.isNotEmpty() && !answerSentenceId.isNullOrEmpty()}")
                                // Cached AI messages for the turn are removed only for a retry
                                // with a non-empty turnId and answerSentenceId; a retry without an
                                // answerSentenceId keeps them.
                                if (req.isRetry && req.turnId.isNotEmpty() && !answerSentenceId.isNullOrEmpty()) {
                                    ChatbotCache.removeByTurnId(req.turnId)
                                }

                                // Maps the protocol to the analytics mode label; any other
                                // PromptType is reported as "default".
                                val mode = when(protocolType) {
                                    PromptType.AI_CHATBOT -> "default"
                                    PromptType.RPG -> "rpg"
                                    PromptType.OUTING -> "outing"
                                    else -> "default"
                                }

                                // 埋点上报 发送成功埋点
                                AnalysisManager.instance.log(
                                    "chatbot_question_input_success",
                                    hashMapOf<String, Any>(
                                        "querySentenceId" to item.answerSentenceId.orEmpty(),
                                        "turnId" to item.turnId.orEmpty(),
                                        "mode" to mode
                                    )
                                )

                                // 埋点，点击建议问题再提问成功的埋点
                                if (!suggestedQuestionsTurnId.isNullOrEmpty()) {
                                    // Fires only for a reask, where startSseStream received a
                                    // non-empty turnId, and it reports that reask turn rather than
                                    // the item's turnId.
                                    AnalysisManager.instance.log(
                                        "chatbot_reask_success",
                                        hashMapOf<String, Any>(
                                            "querySentenceId" to item.querySentenceId.orEmpty(),
                                            "turnId" to suggestedQuestionsTurnId,
                                        )
                                    )
                                }
                                // 初始化追踪信息
                                SSETraceManager.trace?.prepare(
                                    item.answerSentenceId.toString(),
                                    item.turnId.toString(),
                                    item.conversationId.toString(),
                                    item.sseId.toString()
                                )

                                // The opened item is handed to SendDataCoroutine in a new
                                // coroutine, so the listener callback returns without waiting for
                                // it.
                                viewModelScope.launch { SendDataCoroutine(item, this@ChatbotViewModel) }
                            }

                            is SseEventItem.Close -> {
                                // 如果关闭为正常关闭 0
                                if (item.code != 0) {
                                    // Code 10001 is only logged on close; the recharge prompt
                                    // appears on the Error branch.
                                    if (item.code == 10001) {
                                        Timber.v("金币不足")
                                    }
                                }
                                Timber.tag("errorTAg").v("关闭数据 $item")
                                // 更新状态
                                answerState.value = SseState.Close(item.sseId.toString())

                                // The state change and the main-thread post happen before the
                                // sseId check, so a close from another stream still reaches
                                // observers.
                                viewModelScope.launch(Dispatchers.Main) { postItemFirst(this@ChatbotViewModel, item) }

                                // 检测合法性
                                if (item.sseId != null && SSETraceManager.sseId.isNotEmpty() && item.sseId != SSETraceManager.sseId) return
                                SSETraceManager.handleNextWords(word = item.content ?: "", finished = true, error = null)
                            }

                            is SseEventItem.Error -> {
                                Timber.tag("errorTAg").v("错误 $item")
                                if (item.code != 0) {
                                    if (item.code == 10001) {
                                        // On 10001 the user sees a tip and opens the recharge page
                                        // in a new task, then the error still goes to the trace
                                        // and to answerState.
                                        GeneratingNotifier.show(StringUtils.getString(R.string.not_enough_coins_tips))
                                        RouterPaths.navigateToReactNativePage(
                                            CoinVaultEvents.ReactNativeComponent.CoinVault_Recharge,
                                            newTask = true,
                                            coinsInsufficient = true,
                                        )
                                    }
                                }
                                // 检测合法性
                                if (item.sseId == null || SSETraceManager.sseId.isEmpty() || item.sseId == SSETraceManager.sseId) {
                                    // The error finishes the trace only when it belongs to the
                                    // traced stream; a null code is reported as -10000.
                                    SSETraceManager.handleNextWords(
                                        word = "",
                                        finished = true,
                                        error = AppError(item.code ?: -10000, message = item.message)
                                    )
                                }
                                // 更新状态
                                answerState.value = SseState.Error(item.sseId.toString())
                            }

                            is SseEventItem.Message -> {
                                // Each chunk goes to the trace as it arrives, and only after that
                                // is the item posted on the main thread.
                                SSETraceManager.handleNextWords(word = item.content ?: "", finished = false, error = null)
                                viewModelScope.launch(Dispatchers.Main) { postItemSecond(this@ChatbotViewModel, item) }
                            }

                            is SseEventItem.SuggestedQuestions -> {
                                // Suggested questions skip the trace and only go to the main
                                // thread.
                                viewModelScope.launch(Dispatchers.Main) { postItemThird(this@ChatbotViewModel, item) }
                            }

                            else -> {
                                // Do nothing.
                            }
                        }
                    }

                    override fun parseEvent(
                        id: String?,
                        eventType: String?,
                        data: String
                    ): SseEventItem? {
                        // Parsing happens before handleEvent, so Message items already carry their
                        // chunked contents when they reach the main thread.
                        val item: SseEventItem? = SseEventItem.parse(eventType, data, gsonInstance)
                        Timber.v("item = $item")
                        if (item !is SseEventItem.Message) return item
                        val text = item.content
                        // Null or empty text is returned without chunking, leaving contents as
                        // parse left it.
                        if (text.isNullOrEmpty()) return item
                        // The chunker needs the application context from BaseApp and the text of
                        // this one chunk; its result replaces item.contents.
                        val parts = MarkdownChunker.split(BaseApp.requireInstance(), text, 2)
                        item.contents = parts
                        return item
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?
                    ) {
                        // The base handling runs first, then the failure is logged and reported to
                        // the trace.
                        super.onFailure(eventSource, t, response)
                        Timber.tag("errorTAg").v("错误 failure ${t?.message}")
                        Timber.tag("cancel_Tag").v("sse error ${t?.message} resp = ${response?.message} code = ${response?.code}")
                        // Without a response, the code is -100000 and the message includes the
                        // throwable's message.
                        SSETraceManager.finishAndReport(
                            AppError(
                                code = response?.code ?: -100000,
                                message = response?.message ?: "请求失败 ${t?.message}"
                            )
                        )
                        // An HTTP 200 failure changes state only when it is a cancel: the stream
                        // the user stopped, or a message containing "CANCEL" (an HTTP/2 reset). Any
                        // other failure on a 200 leaves the state unchanged. Without a response, or
                        // with another code, the throwable message becomes the error, and a missing
                        // message gives the text "null".
                        if (response?.code == 200) {
                            if (eventSource == cancelledSource || t?.message?.contains("CANCEL") == true) {
                                answerState.value = SseState.Error("cancel_Tag")
                            }
                        } else {
                            answerState.value = SseState.Error(t?.message.toString())
                        }
                    }
                }

                // The stream opens on IO with the same Gson used for parsing; the returned source
                // is kept so cancelRequests and the cancel check in onFailure can refer to it.
                val eventSource = sseRepository.openEventSource(
                    serverUrl,
                    req,
                    gsonInstance,
                    sseListener
                )
                this@ChatbotViewModel.eventSource = eventSource
            }
        }
    }

}
