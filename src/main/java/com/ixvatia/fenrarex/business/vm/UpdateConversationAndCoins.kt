/*
 * Refreshes free conversations first, then fetches the coins value, one call after the other.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager

/**
 * 刷新次数接口
 */
internal suspend fun updateConversationAndCoins() {
    FreeConversationsManager.refreshFreeConversations()
    CoinsManager.fetchCoinsValue()
}
