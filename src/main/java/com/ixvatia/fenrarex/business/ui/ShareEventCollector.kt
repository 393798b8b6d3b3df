/*
 * Reacts to share states collected from a flow for the chatbot activity. Idle shows the loading
 * dialog on the main thread. Error, success and null each dismiss dialogs first, and error then
 * passes its message to the notifier. Success also logs an analytics event with the share URL and
 * turn id, hands a share text containing that URL to the layer interface, then clears input focus
 * and finishes the activity.
 */
package com.ixvatia.fenrarex.business.ui

import notifier.GeneratingNotifier
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import com.ixvatia.imageselector.ui.RequestDialogHelper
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
                RequestDialogHelper.dismissDialogsOnUiThread()
                GeneratingNotifier.notifyError(value.message)
            }

            // The dialog is shown from a newly launched main scope that is not awaited, so emit
            // returns before the dialog appears.
            ShareState.Idle -> {
                (MainScope().launch(Dispatchers.Main) {
                    RequestDialogHelper.showLoadingDialog(activity)
                })
            }

            is ShareState.Success -> {
                RequestDialogHelper.dismissDialogsOnUiThread()
                AnalysisManager.getInstance().log(
                    "chatbot_answer_share",
                    mapOf("shareUrl" to value.message.shareUrl, "turnId" to value.turnId)
                )
                // When layerInterface is null no share action is sent, but focus is still cleared
                // and the activity still finishes.
                val layerInterface = ChatbotLayerHolder.layerInterface
                layerInterface?.onMoreAction(
                    ChatbotMoreType.SHARE,
                    "I'm using Fenrarex AI Keyboard to send \u13df\u13be\u13be\u13de \ud835\udc05\ud835\udc0e\ud835\udc0d\ud835\udc13\ud835\udc12 and awesome new emojis! Also huge amount of Themes to choose from! Download here - ${value.message.shareUrl}"
                )
                activity.requireBinding().chatbotEt.clearFocus()
                activity.finish()
            }

            null -> {
                RequestDialogHelper.dismissDialogsOnUiThread()
            }
        }
    }
}
