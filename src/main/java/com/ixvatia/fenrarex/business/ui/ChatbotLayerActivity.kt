package com.ixvatia.fenrarex.business.ui

import app.prompt.PromptType
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifier.GeneratingNotifier
import timber.log.Timber

private suspend fun ChatbotLayerActivity.ChatSendLauncher(
    text: String,
    activity: ChatbotLayerActivity,
) {
    withContext(Dispatchers.Main) {
        // Empty text only disables the send button; nothing is added or requested.
        if (text.isEmpty()) {
            activity.invokeUpdateSendButton(false)
        } else {
            activity.getAdapter().addEntity(
                ChatbotEntity().apply {
                    // Type 0 marks the user's own message; answers are type 1.
                    type = 0
                    content = text
                    sendState = 1
                }
            )
            activity.updateInputState()
            activity.getBinding().chatbotEt.setText("")
            activity.getViewModel().requestSuggestions(
                { text },
                if (activity.getChatbotType() == 2) PromptType.RPG else PromptType.AI_CHATBOT,
                conversationId = activity.getConversationId()
            )
            activity.invokeHideKeyboard()
        }
    }
}

private suspend fun ChatbotLayerActivity.SendTextLauncher(text: String, activity: ChatbotLayerActivity) {
    withContext(Dispatchers.Main) {
        // 连续聊天
        if (activity.getAdapter().getDatas().isNotEmpty()) {
            activity.getAdapter().addEntity(ChatbotEntity().apply {
                type = 0
                content = text
                sendState = 1
            })
            activity.updateInputState()
            activity.getBinding().chatbotEt.setText("")
            // 请求时带入最后一条回答的 turnId
            activity.getAdapter().getDatas().last { it.type == 1 }.let {
                activity.getViewModel().requestSuggestions({ text }, if (activity.getChatbotType() == 2) PromptType.RPG else PromptType.AI_CHATBOT,
                    it.turnId, activity.getConversationId())
            }
            activity.invokeHideKeyboard()
        } else {
            // 首次
            activity.getAdapter().addEntity(
                ChatbotEntity().apply {
                    type = 0
                    content = text
                    sendState = 1
                })
            activity.getViewModel().getLocalSuggestionsPrompt({ text }, activity.getData(), activity.getConversationId())
        }
    }
}

private fun ChatbotLayerActivity.SendContentBody(content: String, activity: ChatbotLayerActivity) {
    activity.getAdapter().addEntity(
        ChatbotEntity().apply {
            type = 0
            this.content = content
            sendState = 1
        })
    activity.updateInputState()
    // Chatbot type 2 selects the RPG prompt; every other value uses AI_CHATBOT.
    if (activity.getChatbotType() == 2) {
        activity.getViewModel().requestSuggestions({ content },
            PromptType.RPG, conversationId = activity.getConversationId())
    } else {
        activity.getViewModel().requestSuggestions({ content }, if (activity.getChatbotType() == 2) PromptType.RPG else PromptType.AI_CHATBOT,
            conversationId = activity.getConversationId())
    }
    activity.invokeHideKeyboard()
}

/**
 * ChatbotLayerActivity的扩展和各种lambda
 */
class ChatbotLayerActivity {
    class MoreActionListener(val activity: ChatbotLayerActivity) : Function2<ChatbotMoreType, Int, Unit> {
        override fun invoke(type: ChatbotMoreType, position: Int) {
            // getOrNull gives null for an out-of-range position, so every handler below may
            // receive a null entity.
            val chatbotEntity = activity.getAdapter().getDatas().getOrNull(position)
            when (type) {
                ChatbotMoreType.COPY -> {
                    activity.invokeCopyAndFinish(chatbotEntity)
                }
                ChatbotMoreType.REFRESH -> {
                    // A true result from invokeCheckNetwork ends the action early; COPY and SEND
                    // skip this check.
                    if (activity.invokeCheckNetwork()) return
                    activity.invokeSendMessage(chatbotEntity?.turnId, position)
                }
                ChatbotMoreType.LIKE -> {
                    if (activity.invokeCheckNetwork()) return
                    activity.invokeUpdateSseId(chatbotEntity, position)
                }
                ChatbotMoreType.SEND -> {
                    "直发 内容 ${chatbotEntity?.content}".takeIf { it.isNotBlank() }?.let { Timber.Forest.v(it) }
                    ChatbotLayerHolder.getLayerInterface()?.onMoreAction(ChatbotMoreType.SEND, chatbotEntity?.content)
                    // Marked ready before finish so the holder sees the sent content as final.
                    ChatbotLayerHolder.setReady(true)
                    activity.getBinding().chatbotEt.clearFocus()
                    activity.finish()
                }
                ChatbotMoreType.RESEND -> {
                    if (activity.invokeCheckNetwork()) return
                    activity.invokeRetry(position)
                }
                ChatbotMoreType.DELETE -> {
                    if (activity.invokeCheckNetwork()) return
                    activity.invokeDeleteLastAnswer()
                }
                else -> {
                    // Other action types are ignored.
                    return
                }
            }
        }
    }

    class LoadMoreListener(val activity: ChatbotLayerActivity) : Function1<Int, Unit> {
        override fun invoke(p1: Int) {
            // The page index is ignored; any load-more triggers a report unless the network check
            // returns true.
            if (activity.invokeCheckNetwork()) return
            activity.invokeReportTurnSentences()
        }
    }

    class SendContentListener(val activity: ChatbotLayerActivity) : Function1<String, Unit> {
        override fun invoke(content: String) {
            // A send already in flight is marked by the tag "loading"; taps while it is set are
            // dropped.
            val isLoading = activity.getBinding().chatbotSend.tag == "loading"
            if (isLoading) return

            if (!NetworkUtils.isConnected()) {
                GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
                return
            }

            activity.invokeSetSendLoading(true)

            // The work is launched on IO but switches straight to Main, because it only touches
            // views and the adapter.
            MainScope().launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    activity.getBinding().chatbotSend.tag
                    activity.getBinding().chatbotEt.setText(content)
                    activity.getAdapter().addEntity(
                        ChatbotEntity().apply {
                            type = 0
                            this.content = content
                            sendState = 1
                        })
                    activity.getBinding().chatbotEt.setText("")
                    // 请求时带入最后一条回答的 turnId
                    activity.getViewModel().requestSuggestions({ content }, if (activity.getChatbotType() == 2)
                        PromptType.RPG else PromptType.AI_CHATBOT,
                        activity.getAdapter().getDatas().last { it.type == 1 }.turnId, activity.getConversationId())

                    activity.invokeHideKeyboard()
                    activity.updateInputState()
                }

            }
        }

    }
}
