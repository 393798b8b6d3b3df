/*
 * Maps streaming request states onto the chat activity's adapter and loading flags. Loading calls
 * updateStreamingAnswer with loading set and turns send loading on. Error and Close turn send
 * loading off and end a streaming answer through updateStreamingAnswer with end set. On errors,
 * the answer to end is found from the last list item's sseId, and that item is also stored in
 * ChatbotCache. Close instead takes the id from the state's message and caches nothing. Any other
 * state is ignored.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.vm.SseState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ViewStateCollector(private val activity: ChatbotLayerActivity) : FlowCollector<SseState> {
    override suspend fun emit(value: SseState) {
        handleState(value)
    }

    /**
     * 处理状态
     * @param state SseState
     */
    private suspend fun handleState(state: SseState) {
        when (state) {
            is SseState.Loading -> {
                // 去更新数据标志
                activity.adapter.updateStreamingAnswer("", "", loading = true)
                activity.setSseRunning()
                activity.setSendLoading(true)
            }

            is SseState.Error -> {
                Timber.v("请求错误 ${state.error}")
                activity.setSendLoading(false)
                // The cancel and non-cancel branches run the same steps and differ only on an
                // empty list: a cancel returns without calling setSseRunning, while any other
                // error still calls it.
                if (state.error == "cancel_Tag") {
                    if (activity.adapter.getDatas().isEmpty()) return
                    // 取消
                    val lastDatas = activity.adapter.getDatas().last()
                    activity.adapter.updateStreamingAnswer("", lastDatas.sseId, end = true)
                    Timber.tag("cancel_Tag").v("取消更新数据 ${lastDatas.content}")
                    // 取消了 直接添加一条缓存
                    ChatbotCache.addEntity(lastDatas)
                    activity.setSseRunning()
                } else {
                    if (activity.adapter.getDatas().isEmpty()) {
                        activity.setSseRunning()
                        return
                    }
                    val lastDatas = activity.adapter.getDatas().last()
                    activity.adapter.updateStreamingAnswer("", lastDatas.sseId, end = true)
                    Timber.tag("cancel_Tag").v("取消更新数据 ${lastDatas.content}")
                    ChatbotCache.addEntity(lastDatas)
                    activity.setSseRunning()
                }
            }

            is SseState.Close -> {
                Timber.tag("取消数据").v("关闭了请求 ${state.message}")
                activity.setSendLoading(false)
                // Here the answer id comes from state.message rather than from the last list item.
                activity.adapter.updateStreamingAnswer("", state.message, end = true)
                activity.setSseRunning()
            }

            else -> {

            }
        }
    }
}
