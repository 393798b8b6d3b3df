/*
 * Chooses which AI strategy answers for a bot id. create first applies any remap from the
 * manager's soft link map, then picks one of five subclasses by the resulting id. Later, toAiType
 * turns that subclass into a QuestionSender built from the same session and config. Each agent
 * keeps the ApiType it was built with, and that ApiType supplies botId.
 */
package com.ixvatia.fenrarex.function.core

import com.ixvatia.fenrarex.function.core.AiCompletionManager.AiConfig
import com.ixvatia.fenrarex.function.core.AiCompletionManager.ApiType
import com.ixvatia.fenrarex.function.core.AiCompletionManager.ApiType.AutoApiType
import com.ixvatia.fenrarex.function.core.AiCompletionManager.ApiType.MockApiType
import com.ixvatia.fenrarex.function.core.AiCompletionManager.ApiType.OpenAiTerminalApiType
import com.ixvatia.fenrarex.function.core.AiCompletionManager.ApiType.RemoteApiType
import com.ixvatia.fenrarex.function.core.AiCompletionManager.BotStore
import com.ixvatia.fenrarex.function.core.aitype.LocalAiStrategy
import com.ixvatia.fenrarex.function.core.aitype.MockAiStrategy
import com.ixvatia.fenrarex.function.core.aitype.OpenAiStrategy
import com.ixvatia.fenrarex.function.core.aitype.RemoteAiStrategy
import com.ixvatia.fenrarex.function.core.aitype.UnionAiHandler
import timber.log.Timber

/**
 * session, config and bots are fixed at creation and passed unchanged to whichever strategy
 * toAiType builds.
 */
sealed class BotAgent(
    val session: BotStore,
    val config: AiConfig,
    val bots: ApiType
) {
    /**
     * Builds a new strategy on each call. A CustomBot yields null, so callers must handle having
     * no sender.
     */
    fun toAiType(): QuestionSender? {
        return when (this) {
            is StandardBot -> RemoteAiStrategy(session, config)
            is PrimaryBot -> OpenAiStrategy(session, config)
            is SecondaryBot -> MockAiStrategy(session, config)
            is TertiaryBot -> UnionAiHandler(session, config)
            is CustomBot -> null
            else -> LocalAiStrategy(session, config)
        }
    }

    val botId: Long
        get() = bots.botId

    class PrimaryBot(
        session: BotStore,
        config: AiConfig,
        bots: ApiType
    ) : BotAgent(session, config, bots)

    class SecondaryBot(
        session: BotStore,
        config: AiConfig,
        bots: ApiType
    ) : BotAgent(session, config, bots)

    class TertiaryBot(
        session: BotStore,
        config: AiConfig,
        bots: ApiType
    ) : BotAgent(session, config, bots)

    class StandardBot(
        session: BotStore,
        config: AiConfig,
        bots: ApiType
    ) : BotAgent(session, config, bots)

    class CustomBot(
        session: BotStore,
        config: AiConfig,
        bots: ApiType
    ) : BotAgent(session, config, bots)

    companion object {
        fun create(
            workBotId: Long,
            session: BotStore,
            config: AiConfig
        ): BotAgent {
            // Map keys are bot ids as decimal strings. A missing entry, or a value that is not a
            // whole number, gives null and leaves the id unchanged.
            val softLinkMap = AiCompletionManager.getInstance().aiConfig.botSoftLinkMap
            val changBotId = softLinkMap?.get(workBotId.toString())?.toLongOrNull()
            var botId = workBotId
            //进行bot映射
            if (changBotId != null && changBotId != AutoApiType.botId) {
                Timber.v("[Change Bot: $botId => $changBotId]")
                botId = changBotId
            }
            Timber.tag("AIAgent").v("workBotId: $botId")
            // The named ids are matched before the range test, so they win even if they are
            // negative. Otherwise any negative id becomes a CustomBot: for example, -5 gives a
            // CustomBot over RemoteApiType(-5). Any id of zero or above becomes a StandardBot.
            return when (botId) {
                OpenAiTerminalApiType.botId -> PrimaryBot(session, config, OpenAiTerminalApiType)
                MockApiType.botId -> SecondaryBot(session, config, MockApiType)
                AutoApiType.botId -> TertiaryBot(session, config, AutoApiType)
                in Long.MIN_VALUE..-1L -> CustomBot(session, config, RemoteApiType(botId))
                else -> StandardBot(session, config, RemoteApiType(botId))
            }
        }
    }
}
