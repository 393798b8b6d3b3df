/*
 * Sends prompt requests to an AI backend. Each entry point looks up a prompt protocol for the
 * PromptType and resolves a bot id. It then asks BotAgent for a service bound to the shared
 * BotStore and AiConfig, and launches a coroutine in SseScopeHolder's scope that generates the
 * question and sends it. A single instance lives in the companion, and its config and store are
 * built lazily on first use and reused by every later call. Sending is asynchronous, so each entry
 * point returns before any answer arrives.
 */
package com.ixvatia.fenrarex.function.core

import attachment.Attachment
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.data.entities.User
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.core.aitype.RemoteAiStrategy
import com.ixvatia.fenrarex.utils.SseScopeHolder
import com.ixvatia.fenrarex.utils.TestDeviceIdProvider
import java.io.Serializable
import java.util.Date
import kotlinx.coroutines.launch
import app.prompt.PromptRouter
import app.prompt.PromptType
import timber.log.Timber

/**
 * AI 补全管理器
 * 负责协调 AI 服务的调用和模式管理
 */
class AiCompletionManager : BlockRunner {


    /**
     * Holds one bot conversation's identity and its auth token; getName gives its key.
     */
    class BotSession {
        var sessionId: String = ""
        var sessionTag: String = ""
        var botId: Long = 0
        var accessToken: String? = null
        var expiresAt: Date? = null

        fun getName(): String {
            // sessionTag goes in as action and is ignored, so sessions that differ only by tag
            // share a key: sessionId "u1" with botId 18 gives "u1_18" for any tag.
            return SessionKeyBuilder.buildSessionKey(this.sessionId, this.botId ,this.sessionTag)
        }
        fun clearAuth() {
            // Only the auth fields are cleared; sessionId, tag and botId stay, so getName returns
            // the same key afterwards.
            accessToken = null
            expiresAt = null
        }
        companion object SessionKeyBuilder {
            // action 不参与键的拼接
            fun buildSessionKey(userId:String, botId:Long, action:String): String {
                return "${userId}_${botId}"
            }
        }
    }


    /**
     * Every field has a default, and aiConfigLazy builds AiConfig() with no arguments, so the
     * instance held here keeps these defaults.
     */
    data class AiConfig(
        val botSoftLinkMap: Map<String, String>? = emptyMap(),
        val openApiKey: String = "",
        val openApiModel : Map<String, String> = emptyMap(),
        val disableLocalSupport :Boolean? = false
    ): Serializable{
        override fun toString(): String {
            return "AIConfig(botSoftLinkMap=$botSoftLinkMap, openApiKey=$openApiKey, openApiModel=$openApiModel, disableLocalSupport=$disableLocalSupport)"
        }
    }

    /**
     * getDefaultType returns the device id, and getBotId returns the cached User rather than a
     * number; both read shared holders each time they are called.
     */
    class BotStore() {
        var sessions: MutableMap<String, BotSession> = mutableMapOf()
        fun getDefaultType() : String {
            return TestDeviceIdProvider.getDeviceId()
        }
        fun getBotId() : User? {
            return UserSessionManager.cachedUser
        }
    }

    //just meta data
    sealed class ApiType {
        abstract val botId: Long
        abstract val displayName: String

        val botIdText: String
            get() = botId.toString()

        companion object ApiTypeFactory {
            // Only Auto and OpenAiTerminal are listed; Mock, Remote and Rizz types never appear
            // here.
            val types: List<ApiType> = listOf(AutoApiType, OpenAiTerminalApiType)
            // The fixed ids are checked first: -999, -1024 and -2048 map to their singletons. Any
            // other negative id, including -666 and -777, becomes RizzApiType, and zero or
            // positive ids become RemoteApiType. For example, -5 gives RizzApiType(-5), 0 gives
            // RemoteApiType(0) and 106 gives RemoteApiType(106).
            fun fromBotId(botId:Long) : ApiType {
                return when(botId){
                    OpenAiTerminalApiType.botId -> OpenAiTerminalApiType
                    MockApiType.botId -> MockApiType
                    AutoApiType.botId -> AutoApiType
                    else -> {
                        if (listOf(-666L, -777L).contains(botId)){
                            RizzApiType(botId)
                        } else if (botId < 0){
                            RizzApiType(botId)
                        }else{
                            RemoteApiType(botId)
                        }
                    }
                }
            }
            // 默认为远程 API
            val defaultType: ApiType = RemoteApiType()
        }
        data object MockApiType: ApiType() {
            override val botId: Long = -1024L
            override val displayName: String = "MockAI"
            override fun toString(): String {
                return "Mock"
            }
        }
        data object OpenAiTerminalApiType: ApiType() {
            override val botId: Long = -999L
            override val displayName: String = "OpenAI(Terminal)"
            override fun toString(): String {
                return "OpenAI"
            }
        }
        data object AutoApiType: ApiType() {
            override val botId: Long = -2048L
            override val displayName: String = "Auto"
            override fun toString(): String {
                return "Union"
            }
        }
        /**
         * The default id 18 matches defaultType below, so a missing bot id resolves to 18.
         */
        data class RemoteApiType(override val botId:Long = 18L) : ApiType() {
            override val displayName: String
                get() = when (this.botId) {
                    18L -> "RemoteAI(OpenAI)"
                    106L,20L -> "RemoteAI(Rizzai Reply Humorously)"
                    113L, 114L -> "RemoteAI(Rizzai Reply Friendly)"
                    108L, 111L -> "RemoteAI(Rizzai Reply Sex)"
                    107L, 110L -> "RemoteAI(Rizzai Rewrite)"
                    109L, 112L -> "RemoteAI(Rizzai Pickup)"
                    else -> "RemoteAI($botId)" // Default display name
                }

            override fun toString(): String {
                return "Remote(botId=$botId)"
            }
        }
        data class RizzApiType(override val botId:Long = -666L) : ApiType() {
            override val displayName: String
                get() = when (this.botId) {
                    -666L -> "RizzAI(Terminal)"
                    -777L -> "RizzAI(Tiny)"
                    else -> "RizzAI($botId)" // Default display name
                }

            override fun toString(): String {
                return "Rizzai(botId=$botId)"
            }
        }
    }


    // 延迟初始化的配置类获取
    private val aiConfigLazy = lazy { AiConfig() }
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still share one AiConfig;
     * botStore works the same way.
     */
    val aiConfig: AiConfig by aiConfigLazy

    private val botStoreLazy = lazy { BotStore() }
    val botStore: BotStore by botStoreLazy

    companion object BotIdHelper {
        /**
         * The instance is created when the companion is initialized. The constructor stays public,
         * so other instances can exist with their own config and store.
         */
        private val instance: AiCompletionManager = AiCompletionManager()

        fun getInstance(): AiCompletionManager = instance

        /**
         * Null falls back to defaultType's id, 18; any non-null id is returned unchanged, even if
         * no type matches it.
         */
        fun resolveBotId(botId: Long? = null): Long{
            return botId?: ApiType.ApiTypeFactory.defaultType.botId
        }
    }

    override fun run(
        content: () -> Any,
        type: PromptType
    ) {
        // The protocol supplies both the bot id and the question generator used later in the
        // coroutine.
        val promptProtocol = PromptRouter.promptFor(type)
        var safeBotId = BotIdHelper.resolveBotId(promptProtocol.botId)
        Timber.v("botId : $safeBotId")
        val apiService = BotAgent.create(safeBotId, botStore, aiConfig)
        Timber.v("service ${apiService}")
        // If BotAgent returns a service for a different bot, that bot's id replaces the requested
        // one, so sendQuestion gets the id that matches the service actually used.
        safeBotId = if (safeBotId != apiService.botId) apiService.botId else safeBotId
        Timber.v("changed botId : $safeBotId")
        // When the service has no AI type, the code falls back to RemoteAiStrategy with the same
        // store and config.
        val api = apiService.toAiType() ?: RemoteAiStrategy(botStore, aiConfig)
        Timber.v("api = $api type = $type")
        SseScopeHolder.scope.launch {
            // content is passed unevaluated to generate, which runs inside the coroutine instead
            // of on the caller's thread.
            val generatedQuestion = promptProtocol.generate(content, promptProtocol)
            api.sendQuestion(generatedQuestion, type, safeBotId)
        }
    }

    /**
     * FastComment 方法，支持 cancelTag 参数
     */
    fun askByFastComment(
        content: () -> Any,
        type: PromptType,
        cancelTag: String = "",
    ) {
        // The steps match run; the only difference is that cancelTag is forwarded to sendQuestion.
        val promptProtocol = PromptRouter.promptFor(type)
        var safeBotId = BotIdHelper.resolveBotId(promptProtocol.botId)
        Timber.v("botId : $safeBotId")
        val apiService = BotAgent.create(safeBotId, botStore, aiConfig)
        Timber.v("service ${apiService}")
        safeBotId = if (safeBotId != apiService.botId) apiService.botId else safeBotId
        Timber.v("changed botId : $safeBotId")
        val api = apiService.toAiType() ?: RemoteAiStrategy(botStore, aiConfig)
        Timber.v("api = $api type = $type")
        SseScopeHolder.scope.launch {
            val generatedQuestion = promptProtocol.generate(content, promptProtocol)
            api.sendQuestion(generatedQuestion, type, safeBotId, cancelTag = cancelTag)
        }
    }


    fun askWithAttachments(
        content: () -> Any,
        attachments: List<Attachment>,
        type: PromptType,
    ){
        val promptProtocol = PromptRouter.promptFor(type)
        var safeBotId = BotIdHelper.resolveBotId(promptProtocol.botId)
        Timber.v("botId : $safeBotId")
        val apiService = BotAgent.create(safeBotId, botStore, aiConfig)
        Timber.v("service ${apiService}")
        safeBotId = if (safeBotId != apiService.botId) apiService.botId else safeBotId

        // The trace is updated synchronously with the attachments' string form, before the
        // coroutine starts.
        SSETraceManager.updateTraceInfo("generate_input_content", attachments.toString())

        Timber.v("changed botId : $safeBotId")
        val api = apiService.toAiType() ?: RemoteAiStrategy(botStore, aiConfig)
        Timber.v("api = $api type = $type attac = $attachments")
        SseScopeHolder.scope.launch {
            val generatedQuestion = promptProtocol.generate(content, promptProtocol)
            // Attachments go to sendQuestion as a named argument, while the generated question is
            // built from content alone.
            api.sendQuestion(generatedQuestion, type, safeBotId, attachments = attachments)
        }
    }
}
