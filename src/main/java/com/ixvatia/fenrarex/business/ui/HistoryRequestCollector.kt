/*
 * Applies paged conversation-history results to the chat screen. Every emission stops the
 * pull-to-refresh spinner. On success the activity stores the paging flag and cursor, the returned
 * turns are converted into chat entities, and the adapter loads them as history. An error clears
 * the loading-more flag and shows the message. Sentences that already exist in the adapter's list
 * are updated in place rather than added again.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.vm.ConversationHistoryState
import kotlinx.coroutines.flow.FlowCollector
import notifier.GeneratingNotifier
import timber.log.Timber

class HistoryRequestCollector(private val activity: ChatbotLayerActivity) : FlowCollector<ConversationHistoryState?> {

    override suspend fun emit(value: ConversationHistoryState?) {
        handleHistory(value)
    }

    private suspend fun handleHistory(value: ConversationHistoryState?) {
        // This runs before the state is inspected, so the spinner is cleared even for loading,
        // idle and null.
        activity.requireBinding().swipeRefreshLayout.isRefreshing = false
        when (value) {
            is ConversationHistoryState.Success -> {
                val messageResponse = value.message
                val conversation = messageResponse.conversation
                val chatbotEntities = activity.adapter.getDatas()
                // These two values drive the next page request: whether more history exists and
                // the cursor to continue from.
                activity.hasMoreHistory = messageResponse.hasMore
                activity.oldestRecordId = messageResponse.nextCursor
                Timber.tag("HistoryRequestState").d("chatbotEntities = $chatbotEntities")
                // A missing conversation or an empty turn list yields an empty list, which is
                // still passed to loadHistory.
                val newEntities = if (conversation != null && !conversation.turnList.isNullOrEmpty()) {
                    // 获取到会话列表放到当前 list 里面
                    conversation.turnList.asReversed().flatMap { turn ->
                        turn.sentenceList.mapNotNull { sentence ->
                            Timber.tag("HistoryRequestState").d("sentence =  $sentence")
                            // Direction 1 maps to type 0 as the query; any other direction, for
                            // example 2, maps to type 1 as the answer.
                            val type = if (sentence.direction == 1) 0 else 1
                            // A local entity matches on both turn id and type. When one is found,
                            // its timestamp is refreshed, changed content is copied in and the
                            // entity is re-added to the cache. Null is then returned, so
                            // mapNotNull leaves it out of the new list.
                            val right = getLocalDateData(turn.turnId, type, chatbotEntities)?.apply {
                                timestamp = sentence.timestamp
                                // 如果这里 pb 更新了 但是可以本地有这条数据 替换 chatbotCache 中这个 index 的内容
                                if (content != sentence.contents) {
                                    content = sentence.contents
                                    ChatbotCache.addEntity(this)
                                }
                            }
                            Timber.tag("HistoryRequestState").d("right 数据 $right")
                            if (right == null) {
                                val left = getLocalDateData(turn.turnId, type, chatbotEntities)?.apply {
                                    timestamp = sentence.timestamp
                                    // 如果这里 pb 更新了 但是可以本地有这条数据 替换 chatbotCache 中这个 index 的内容
                                    if (content != sentence.contents) {
                                        ChatbotCache.addEntity(this)
                                    }
                                }
                                Timber.tag("HistoryRequestState").d("left 数据 $left")
                                if (left == null) {
                                    // Only sentences with no local match become new entities. Each
                                    // is marked as ended and stores its sentence id in the query
                                    // or answer field, according to direction.
                                    ChatbotEntity().apply {
                                        end = true
                                        this.type = type
                                        turnId = turn.turnId
                                        content = sentence.contents
                                        timestamp = sentence.timestamp
                                        if (sentence.direction == 1) {
                                            querySentenceId = sentence.sentenceId
                                        } else {
                                            answerSentenceId = sentence.sentenceId
                                        }
                                    }
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                    }
                } else {
                    arrayListOf<ChatbotEntity>()
                }
                Timber.tag("HistoryRequestState").d("接口返回的新数据 $newEntities ")
                // Example: two turns of one query and one answer each, none present locally, give
                // four new entities ordered opposite to the server's turn order.
                activity.adapter.loadHistory(newEntities)
                activity.updateSendingState()
                activity.setLoadingMore(false)
            }

            is ConversationHistoryState.Error -> {
                activity.setLoadingMore(false)
                GeneratingNotifier.show(value.message)
            }

            // These states change nothing beyond the cleared spinner and the default-text update
            // below.
            ConversationHistoryState.Loading, ConversationHistoryState.Idle, null -> {

            }
        }
        activity.updateDefaultTextVisibility()
    }

    /**
     * 获取本地缓存消息中数据
     */
    private fun getLocalDateData(turnId: String,
                                 type: Int,
                                 chatbotEntities: List<ChatbotEntity>) : ChatbotEntity? {
        // Returns the first entity whose turn id and type both match, or null when none does.
        return chatbotEntities.firstOrNull { it.turnId == turnId && type == it.type }
    }
}
