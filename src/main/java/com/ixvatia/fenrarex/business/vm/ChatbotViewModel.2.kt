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

/**
 * Drives chatbot streaming answers, suggestions, share links, deletion and history loading. Each
 * operation publishes its result through its own StateFlow or LiveData.
 */
@HiltViewModel
class ChatbotViewModel @Inject constructor(
    private val chatbotLayerRepository: ChatbotLayerRepository,
    private val sseRepository: SseService,
    private val aiSceneRepository: AISceneRepository,
) : ViewModel() {

    private var eventSource: EventSource? = null
    private var sseJob: Job? = null

    private val gsonInstance: Gson by lazy { Gson() }

    private val event: MutableLiveData<SseEventItem?> = MutableLiveData<SseEventItem?>(null)

    private val answerState = MutableStateFlow<SseState>(SseState.Idle)

    private val conversationHistoryState = MutableStateFlow<ConversationResult>(ConversationResult.Idle)
    /**
     * Holds the built prompt from the last requestSuggestions call, used as the question in
     * sendDefaultRequest.
     */
    private var lastSuggestions = ""

    private val shareState = MutableStateFlow<ShareState?>(null)
    private val deleteState = MutableStateFlow<DeleteResult?>(null)

    /**
     * Holds the raw content text from the last requestSuggestions call, used as conversationId in
     * sendDefaultRequest.
     */
    private var lastContent: String = ""

    fun getEvent(): LiveData<SseEventItem?> {
        return event
    }

    fun getAnswerState(): StateFlow<SseState> {
        return answerState
    }

    fun getConversationHistoryState(): StateFlow<ConversationResult> {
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
        viewModelScope.launch(Dispatchers.IO) {
            // MutableStateFlow accepts writes from the IO thread. Loading is set before login so
            // observers see it during the login wait.
            answerState.value = SseState.Loading
            // Login runs first because messageId is read from the cached user. With no cached
            // user, messageId is an empty string.
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
            }
            // protocolType only selects the prompt builder. The bot id always comes from the
            // AI_CHATBOT prompt, whatever protocolType is.
            val promptRouter = PromptRouter.promptFor(protocolType)
            val botId = PromptRouter.promptFor(PromptType.AI_CHATBOT).botId()
                .let { AiCompletionManager.resolveBotId(it) }
            Timber.d("botId : $botId")
            val changedBotId = botId
            Timber.d("changed botId : $changedBotId")
            // build receives the lambda itself, and content() is invoked again for the request
            // below. The lambda should return the same value each time it is invoked.
            val buildContent = promptRouter.build(content, promptRouter)
            val request = ChatRequest(
                botId = changedBotId.toString(),
                conversationId = content().toString(),
                messageId = UserSessionManager.getCachedUser()?.userId.orEmpty(),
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
            answerState.value = SseState.Loading
            if (!UserSessionManager.isLoggedIn()) {
                UserSessionManager.login()
            }
            val promptRouter = PromptRouter.promptFor(protocolType)
            val botId = PromptRouter.promptFor(PromptType.AI_CHATBOT).botId()
                .let { AiCompletionManager.resolveBotId(it) }
            Timber.d("botId : $botId")
            val changedBotId = botId
            Timber.d("changed botId : $changedBotId")
            val buildContent = promptRouter.build(content, promptRouter)
            val contentText = content().toString()
            Timber.d("buildContent = $contentText")
            // These store the raw content text and the built prompt so that sendDefaultRequest can
            // resend the same request later. They must be set before that resend runs.
            setLastContent(contentText)
            setLastSuggestions(buildContent)
            val request = ChatRequest(
                botId = changedBotId.toString(),
                conversationId = contentText,
                messageId = UserSessionManager.getCachedUser()?.userId.orEmpty(),
                question = buildContent
            )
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
        // A user-cancel trace (code -11) is reported on every call, even when no stream is
        // running. The safe calls below do nothing while eventSource or sseJob is null.
        SSETraceManager.finishAndReport(AppError(-11, "user cancel"))
        eventSource?.cancel()
        sseJob?.cancel()
    }

    fun getShareFlow(): StateFlow<ShareState?> = shareState

    fun createShareLink(sentenceIds: List<String>, turnId: String, conversationId: String) {
        // Reset synchronously before the request, so a collector that subscribes now sees Idle
        // rather than the previous link result replayed by the StateFlow.
        shareState.value = ShareState.Idle
        viewModelScope.launch(Dispatchers.IO) {
            when (val response =
                chatbotLayerRepository.createShareChat(
                    CreateShareUrlRequest(conversationId, sentenceIds)
                )) {
                is NetworkError -> {
                    // A network failure has no HTTP code, so -1 stands for it. Server and unknown
                    // errors fall back to 500 when no code is present.
                    shareState.value =
                        ShareState.Error(-1, StringUtils.getString(R.string.state_code_1))
                }

                is ServerError -> {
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
                    // Unchecked cast: the generic type is erased, so only BaseResponse itself is
                    // checked at runtime. isSuc() decides between data and the server's code and
                    // msg.
                    val baseResponse = response.body as BaseResponse<CreateShareResponse>
                    if (baseResponse.isSuc()) {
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
        // Set on the caller's thread before launching, so observers see Loading before the IO work
        // starts.
        deleteState.value = DeleteResult.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val params =
                mapOf("conversationId" to conversationId, "turnId" to turnId)
            when (val response =
                chatbotLayerRepository.conversationsDelete(params)) {
                is NetworkError -> {
                    deleteState.value =
                        DeleteResult.Error(-1, StringUtils.getString(R.string.state_code_1))
                }

                is ServerError -> {
                    deleteState.value = DeleteResult.Error(
                        response.code ?: 500,
                        response.body?.message
                            ?: StringUtils.getString(R.string.state_code_100001)
                    )
                }

                is UnknownError -> {
                    deleteState.value = DeleteResult.Error(
                        response.code ?: 500,
                        response.body?.message
                            ?: StringUtils.getString(R.string.state_code_100001)
                    )
                }

                is ResponseSuccess -> {
                    val baseResponse = response.body as BaseResponse<DeleteConversationResponse>
                    if (baseResponse.isSuc()) {
                        deleteState.value = DeleteResult.Success(baseResponse.data)
                    } else {
                        deleteState.value = DeleteResult.Error(baseResponse.code, baseResponse.msg)
                    }
                }
            }
        }
    }


    fun getDeleteFlow(): StateFlow<DeleteResult?> = deleteState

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
            // Unlike delete, Loading is set inside the IO coroutine, so it appears only once that
            // coroutine starts.
            conversationHistoryState.value = ConversationResult.Loading
            // Any exception thrown while fetching or casting the history becomes Error(-1000)
            // instead of reaching viewModelScope.
            try {
                when (val response =
                    chatbotLayerRepository.getConversationHistory(
                        cursor,
                        conversationId
                    )) {
                    is NetworkError -> {
                        conversationHistoryState.value = ConversationResult.Error(
                            -1,
                            StringUtils.getString(R.string.state_code_1)
                        )
                    }

                    is ServerError -> {
                        conversationHistoryState.value =
                            ConversationResult.Error(
                                response.code ?: 500,
                                response.body?.message
                                    ?: StringUtils.getString(R.string.state_code_100001)
                            )
                    }

                    is UnknownError -> {
                        conversationHistoryState.value =
                            ConversationResult.Error(
                                response.code ?: 500,
                                response.body?.message
                                    ?: StringUtils.getString(R.string.state_code_100001)
                            )
                    }

                    is ResponseSuccess -> {
                        val baseResponse = response.body as BaseResponse<ConversationResponse>
                        if (baseResponse.isSuc()) {
                            conversationHistoryState.value =
                                ConversationResult.Success(baseResponse.data)
                        } else {
                            conversationHistoryState.value =
                                ConversationResult.Error(response.code, baseResponse.msg)
                        }
                    }
                }
            } catch (e: Exception) {
                conversationHistoryState.value = ConversationResult.Error(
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
        // Each call replaces sseJob, so cancelRequests only cancels the most recent stream. The
        // job is a direct child of viewModelScope on its default dispatcher, not of the IO
        // coroutine that started it, so it outlives that coroutine and ends with the ViewModel.
        sseJob = viewModelScope.launch {
            sendChatRequestTask(
                request,
                conversationId,
                protocolType,
                answerSentenceId,
                turnId
            )
        }
    }

    /**
     * The event carries the round value passed back by the callback, which shadows this parameter.
     */
    fun requestLocalConversation(@AISceneRepository.Companion.OutingRound round: Int) {
        aiSceneRepository.localConversation(round) { round, content ->
            val localEvent = SseEventItem.Message()
            // Packs round and content into the single content field, e.g. round 2 with "hi" gives
            // "outing-local-data,,2,,hi". event.value calls LiveData.setValue, which must run on
            // the main thread.
            localEvent.content = "outing-local-data,,$round,,$content"
            event.value = localEvent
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
            PromptRouter.promptFor(protocolType)
            val botId = PromptRouter.promptFor(PromptType.AI_CHATBOT).botId()
                .let { AiCompletionManager.resolveBotId(it) }
            Timber.d("botId : $botId")
            val changedBotId = botId
            Timber.d("changed botId : $changedBotId")
            // Resends with whatever lastContent and lastSuggestions currently hold, as set by
            // requestSuggestions or the public setters, without calling promptFor(...).build
            // again.
            val request = ChatRequest(
                botId = changedBotId.toString(),
                conversationId = lastContent,
                messageId = UserSessionManager.getCachedUser()?.userId.orEmpty(),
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

}
