/*
 * Removes the chat item at a given position and then asks the view model for a reply again, all on
 * the main thread. If the removed item was a finished answer (type 1 with end set), its turn and
 * sentence ids drive requestAnswer; otherwise requestSuggestions resends the content of the new
 * last item. A chat flagged empty sends a default request instead. Otherwise a request goes out
 * only when the last item has type 0 and the network is connected.
 */
package com.ixvatia.fenrarex.business.ui

import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prompt.PromptType
import timber.log.Timber

/**
 * 移除并且重新请求
 * @param position Int
 * @receiver ChatbotLayerActivity
 */
suspend fun ChatbotLayerActivity.removeAndResendLauncher(position: Int) {
    withContext(Dispatchers.Main) {
        Timber.tag("removeLastS")
            .d("chatbotLayerAdapter.datas = ${this@removeAndResendLauncher.adapter.getDatas()} position = $position")
        // getOrNull turns an out-of-range position into a no-op instead of an exception.
        val lastEntity = this@removeAndResendLauncher.adapter.getDatas().getOrNull(position)
        lastEntity?.let {
            this@removeAndResendLauncher.adapter.removeFrom(position)
            Timber.tag("removeLastS")
                .d("position = $position lastEntity = $lastEntity")
            // These stay empty unless the removed item was a finished answer, and an empty turnId
            // selects requestSuggestions below.
            var turnId = ""
            var sentenceId = ""
            // 已结束的回答：记录其 turnId 以重新生成
            if (it.type == 1 && it.end) {
                sentenceId = it.answerSentenceId
                turnId = it.turnId
            }
            val datas = this@removeAndResendLauncher.adapter.getDatas()
            // This leaves only the withContext block; with no items left there is nothing to
            // resend.
            if (datas.isEmpty()) {
                return@withContext
            }
            // For example, removing the finished answer at index 3 of four items leaves index 2 as
            // lastDatas, whose content is resent through requestAnswer with the removed answer's
            // ids.
            val lastDatas = datas.last()
            // 隐藏，键盘
            hideKeyboard()
            if (this@removeAndResendLauncher.isEmptyChat) {
                this@removeAndResendLauncher.viewModelLazy.sendDefaultRequest(conversationId = this@removeAndResendLauncher.getConversationId())
            } else {
                if (lastDatas.type == 0) {
                    // When offline, nothing is sent and sendState stays unchanged.
                    if (NetworkUtils.isConnected()) {
                        lastDatas.sendState = 1
                        //重新生成
                        if (turnId.isEmpty()) {
                            this@removeAndResendLauncher.viewModelLazy.requestSuggestions(
                                {
                                    lastDatas.content
                                },
                                if (this@removeAndResendLauncher.chatbotType == 2) {
                                    PromptType.RPG
                                } else {
                                    PromptType.AI_CHATBOT
                                }, conversationId = this@removeAndResendLauncher.getConversationId()
                            )
                        } else {
                            Timber.tag("ChatbotViewModel").v("重新生成 $lastDatas")
                            this@removeAndResendLauncher.viewModelLazy.requestAnswer(
                                turnId,
                                sentenceId,
                                if (this@removeAndResendLauncher.chatbotType == 2) {
                                    PromptType.RPG
                                } else {
                                    PromptType.AI_CHATBOT
                                }, this@removeAndResendLauncher.getConversationId()
                            ) { lastDatas.content }
                        }
                    }
                }
            }

        }
    }
}
