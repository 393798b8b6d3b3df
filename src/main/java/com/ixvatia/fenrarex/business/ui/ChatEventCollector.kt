/*
 * Turns each delete-state emission into chat-screen UI work. Success closes dialogs, removes the
 * deleted turn from the adapter by turn id and refreshes the sending state. Error closes dialogs
 * and shows the message, Loading opens a loading dialog, and null only closes dialogs.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.imageselector.ui.RequestDialogHelper
import com.ixvatia.fenrarex.business.vm.DeleteState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import notifier.GeneratingNotifier

class ChatEventCollector(private val activity: ChatbotLayerActivity) : FlowCollector<DeleteState?> {

    override suspend fun emit(value: DeleteState?) {
        handleState(value)
    }

    private suspend fun handleState(value: DeleteState?) {
        when (value) {
            is DeleteState.Success -> {
                RequestDialogHelper.dismissDialogsOnUiThread()
                // 更新当前对话列表
                val deleteTurnId = value.message.turnsId
                activity.adapter.deleteTurn(deleteTurnId)
                activity.updateSendingState()
            }

            is DeleteState.Error -> {
                RequestDialogHelper.dismissDialogsOnUiThread()
                GeneratingNotifier.show(value.message)
            }

            DeleteState.Loading -> {
                // Loading is the only branch that opens a dialog, and it does so in a new
                // MainScope coroutine on the main dispatcher rather than in the collector's own
                // context.
                MainScope().launch(Dispatchers.Main) {
                    RequestDialogHelper.showLoadingDialog(activity)
                }
            }

            null -> {
                RequestDialogHelper.dismissDialogsOnUiThread()
            }

        }
    }
}
