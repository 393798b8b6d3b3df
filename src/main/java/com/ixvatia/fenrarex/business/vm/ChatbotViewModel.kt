package com.ixvatia.fenrarex.business.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ChatRequest
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.utils.RouterPaths
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.core.AppError
import com.ixvatia.sse.SseListener2
import com.ixvatia.sse.data.SseEventItem
import app.core.ApiEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.CoinVaultEvents
import markdown.MarkdownChunker
import notifier.GeneratingNotifier
import okhttp3.Response
import okhttp3.sse.EventSource
import app.prompt.PromptRouter
import app.prompt.PromptType
import timber.log.Timber

class ChatbotViewModel : ViewModel() {
    /**
     * One instance serves both request serialization and event parsing.
     */
    private val gson: Gson by lazy { Gson() }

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
    ) {
        viewModelScope.launch {
            Timber.takeIf { "发送数据 req: $req".isNotBlank() }?.v("发送数据 req: $req")
            // 校验登录
            if (!UserSessionManager.isLoggedIn) {
                // After login, a null cached user makes userId the string "null", not null.
                UserSessionManager.login()
                req.userId = UserSessionManager.cachedUser?.userId.toString()
            }
            // This must be set before the trace init and the URL build, because both read
            // req.conversationId.
            req.conversationId = conversationId

            SSETraceManager.initParams(
                query = PromptRouter.promptFor(protocolType).name,
                userId = UserSessionManager.cachedUser?.userId.toString(),
                botId = req.botId.toString(),
                conversationId = req.conversationId
            )

            // Opening the event source is blocking network setup, so it runs off the main thread.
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
                                Timber.takeIf { "answerSentenceId = $answerSentenceId 是否重新生成 ${req.isRetry && req.turnId.isNotEmpty() && !answerSentenceId.isNullOrEmpty()}".isNotBlank() }?.v("answerSentenceId = $answerSentenceId 是否重新生成 ${req.isRetry && req.turnId.isNotEmpty() && !answerSentenceId.isNullOrEmpty()}")
                                // A regenerated answer is removed from the local cache only when
                                // all three conditions hold. The removal waits for Opened, so the
                                // old answer stays if the request never opens.
                                if (req.isRetry && req.turnId.isNotEmpty() && !answerSentenceId.isNullOrEmpty()) {
                                    ChatbotCache.removeByTurnId(req.turnId)
                                }

                                // Any prompt type other than the three listed is reported as
                                // "default".
                                val mode = when(protocolType) {
                                    PromptType.AI_CHATBOT -> "default"
                                    PromptType.RPG -> "rpg"
                                    PromptType.OUTING -> "outing"
                                    else -> "default"
                                }

                                // 埋点上报 发送成功埋点
                                AnalysisManager.INSTANCE.onEvent(
                                    "chatbot_question_input_success",
                                    hashMapOf(
                                        "querySentenceId" to item.answerSentenceId,
                                        "turnId" to item.turnId,
                                        "mode" to mode
                                    )
                                )

                                // 埋点，点击建议问题再提问成功的埋点
                                if (!suggestedQuestionsTurnId.isNullOrEmpty()) {
                                    AnalysisManager.INSTANCE.onEvent(
                                        "chatbot_reask_success",
                                        hashMapOf(
                                            "querySentenceId" to item.querySentenceId,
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

                                // The listener runs on the IO context, so follow-up work is
                                // launched back into viewModelScope. That work is cancelled
                                // together with the ViewModel.
                                viewModelScope.launch(block = SendDataCoroutine(item, this@ChatbotViewModel))
                            }

                            is SseEventItem.Close -> {
                                // 如果关闭为正常关闭 0
                                if (item.code != 0) {
                                    // Code 10001 on Close is only logged. The coin tip and the
                                    // recharge page are triggered only from Error.
                                    if (item.code == 10001 && "金币不足".isNotBlank()) {
                                        Timber.v("金币不足")
                                    }
                                }
                                Timber.tag("errorTAg").v("关闭数据 $item")
                                // 更新状态
                                _answerState.value = SseState.Close(item.sseId.toString())

                                viewModelScope.launch(Dispatchers.Main,block = PostItemFirst(this@ChatbotViewModel, item))

                                // 检测合法性
                                if (item.sseId != null && SSETraceManager.sseId.isNotEmpty() && item.sseId != SSETraceManager.sseId) return
                                // A Close with null content still finishes the trace, using an
                                // empty string.
                                SSETraceManager.handleNextWords(content = item.content ?: "", finish = true, error = null)
                            }

                            is SseEventItem.Error -> {
                                Timber.tag("errorTAg").v("错误 $item")
                                if (item.code != 0) {
                                    // Code 10001 shows the not-enough-coins tip and opens the
                                    // recharge page. Other non-zero codes fall through to the
                                    // trace and state handling only.
                                    if (item.code == 10001) {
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
                                    SSETraceManager.handleNextWords(
                                        content = "",
                                        finish = true,
                                        error = AppError(item.code ?: -10000, message = item.message)
                                    )
                                }
                                // 更新状态
                                _answerState.value = SseState.Error(item.sseId.toString())
                            }

                            is SseEventItem.Message -> {
                                // The trace receives partial text on the listener thread, while UI
                                // updates are posted to Main.
                                SSETraceManager.handleNextWords(content = item.content ?: "", finish = false, error = null)
                                viewModelScope.launch(Dispatchers.Main, block = PostItemSecond(this@ChatbotViewModel, item))
                            }

                            is SseEventItem.SuggestedQuestions -> {
                                viewModelScope.launch(Dispatchers.Main, block = PostItemThird(this@ChatbotViewModel, item))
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
                        val item: SseEventItem? = SseEventItem.parse(eventType, data, gson)
                        Timber.takeIf { "item = $item".isNotBlank() }?.v("item = $item")
                        // Only Message events with non-empty content are split into markdown
                        // chunks. All other events, and empty messages, are returned unchanged.
                        if (item !is SseEventItem.Message) return item
                        val text = item.content
                        if (text.isNullOrEmpty()) return item
                        val parts = MarkdownChunker.split(BaseApp.getInstance(), text, 2)
                        item.setContents(parts)
                        return item
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?
                    ) {
                        super.onFailure(eventSource, t, response)
                        Timber.tag("errorTAg").v("错误 failure ${t?.message}")
                        Timber.tag("cancel_Tag").v("sse error ${t?.message} resp = ${response?.message} code = ${response?.code}")
                        // The trace is always finished here, before the state checks. With no
                        // response at all, the code falls back to -100000.
                        SSETraceManager.finishAndReport(
                            AppError(
                                code = response?.code ?: -100000,
                                message = response?.message ?: "请求失败 ${t?.message}"
                            )
                        )
                        // An HTTP 200 failure changes state only when the throwable message
                        // contains "CANCEL". Any other failure on a 200 leaves the state
                        // unchanged. Without a response, or with another code, the throwable
                        // message becomes the error, and a missing message gives the text "null".
                        if (response?.code == 200) {
                            if (t?.message?.contains("CANCEL") == true) {
                                _answerState.value = SseState.Error("cancel_Tag")
                            }
                        } else {
                            _answerState.value = SseState.Error(t?.message.toString())
                        }
                    }
                }

                val eventSource = sseRepository.openEventSource(
                    url = serverUrl,
                    data = req,
                    gson = gson,
                    eventSourceListener = sseListener
                )
                setEventSource(eventSource)
            }
        }
    }

}
