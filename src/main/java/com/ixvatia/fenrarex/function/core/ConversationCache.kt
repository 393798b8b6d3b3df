/*
 * Keeps BotSession objects in the BotStore's sessions map, keyed by each session's name. It hands
 * out one session per user, bot and tag, logging in first and making sure the session has an
 * access token.
 */
package com.ixvatia.fenrarex.function.core

import com.ixvatia.fenrarex.business.utils.UserSessionManager
import java.util.UUID

fun AiCompletionManager.BotStore.cacheConversation(conversation: AiCompletionManager.BotSession) {
    // Replaces any session already stored under the same name.
    sessions[conversation.getName()] = conversation
}

suspend fun AiCompletionManager.BotStore.getOrCreateConversation(
    isNewChat: Boolean,
    sessionTag: String,
    botId: Long
): AiCompletionManager.BotSession {
    if (!UserSessionManager.isLoggedIn()) {
        UserSessionManager.login()
    }

    // Throws if login still leaves no cached user.
    val cachedUser = UserSessionManager.cachedUser!!
    val userId = cachedUser.userId
    val record = findOrCreateConversation(sessionTag, userId, botId)

    // A new chat drops the old auth, so the check below issues a fresh random token.
    if (isNewChat) {
        record.clearAuth()
    }

    if (record.accessToken == null) {
        record.accessToken = UUID.randomUUID().toString()
    }
    return record
}

fun AiCompletionManager.BotStore.removeConversation(conversation: AiCompletionManager.BotSession) {
    sessions.remove(conversation.getName())
}

fun AiCompletionManager.BotStore.findOrCreateConversation(
    sessionTag: String,
    userId: String,
    botId: Long
): AiCompletionManager.BotSession {
    val key = AiCompletionManager.BotSession.buildSessionKey(userId, botId, sessionTag)
    // New sessions are cached at once, so later calls with the same user, bot and tag get this
    // instance.
    return sessions[key] ?: AiCompletionManager.BotSession().apply {
        this.sessionId = userId
        this.botId = botId
        this.sessionTag = sessionTag
        cacheConversation(this)
    }
}
