package com.ixvatia.fenrarex.business.ui

import notifier.GeneratingNotifier
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import com.ixvatia.fenrarex.business.ui.dialog.RequestLoadingDialogHolder
import com.ixvatia.fenrarex.business.vm.ShareState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ShareEventCollector(private val activity: ChatbotLayerActivity) : FlowCollector<ShareState?> {
    override suspend fun emit(value: ShareState?) {
        handleShareEvent(value)
    }

    /**
     * 处理分享
     * @param value ShareState?
     */
    private suspend fun handleShareEvent(value: ShareState?) {
        when (value) {
            is ShareState.Error -> {
                // Error, Success and null all dismiss the loading dialog; only Idle shows it.
                RequestLoadingDialogHolder.dismissOnUiThread()
                GeneratingNotifier.notifyError(value.message)
            }

            ShareState.Idle -> {
                (MainScope().launch(Dispatchers.Main) {
                    RequestLoadingDialogHolder.showRequestLoading(activity)
                })
            }

            is ShareState.Success -> {
                RequestLoadingDialogHolder.dismissOnUiThread()
                // Logs the share URL and turnId before the share text is handed to the layer
                // interface.
                AnalysisManager.getInstance().logEvent(
                    eventName = "chatbot_answer_share",
                    props = mapOf("shareUrl" to value.response.shareUrl, "turnId" to value.turnId)
                )
                val layerInterface = ChatbotLayerHolder.getLayerInterface()
                // With no layer interface registered, nothing is shared, but the activity still
                // finishes below.
                layerInterface?.onMoreClick(
                    ChatbotMoreType.SHARE,
                    "I'm using Fenrarex AI Keyboard to send \u13df\u13be\u13be\u13de \ud835\udc05\ud835\udc0e\ud835\udc0d\ud835\udc13\ud835\udc12 and awesome new emojis! Also huge amount of Themes to choose from! Download here - ${value.response.shareUrl}"
                )
                // Focus leaves chatbotEt before the activity closes.
                activity.binding.chatbotEt.clearFocus()
                activity.finish()
            }

            null -> {
                RequestLoadingDialogHolder.dismissOnUiThread()
            }
        }
    }
}
