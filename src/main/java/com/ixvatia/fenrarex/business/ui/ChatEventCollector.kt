package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.business.ui.dialog.RequestLoadingDialogHolder
import com.ixvatia.fenrarex.business.vm.DeleteResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import notifier.GeneratingNotifier

/**
 * Turns delete-request states into UI: a loading dialog while pending, then removal of the deleted
 * turn or an error notice.
 */
class ChatEventCollector(private val activity: ChatbotLayerActivity) : FlowCollector<DeleteResult?> {

    override suspend fun emit(value: DeleteResult?) {
        handleState(value)
    }

    private suspend fun handleState(value: DeleteResult?) {
        when (value) {
            is DeleteResult.Success -> {
                RequestLoadingDialogHolder.dismissOnUiThread()
                // 更新当前对话列表
                val deleteTurnId = value.messageResponse.turnsId
                activity.adapter.deleteTurn(deleteTurnId)
                activity.updateSendingState()
            }

            is DeleteResult.Error -> {
                RequestLoadingDialogHolder.dismissOnUiThread()
                GeneratingNotifier.show(value.errorMessage)
            }

            DeleteResult.Loading -> {
                // show() is launched on the main dispatcher, while every other branch closes the
                // dialog through dismissOnUiThread, so emissions from any thread stay safe.
                MainScope().launch(Dispatchers.Main) {
                    RequestLoadingDialogHolder.show(activity)
                }
            }

            // A null state only closes any loading dialog still open.
            null -> {
                RequestLoadingDialogHolder.dismissOnUiThread()
            }

        }
    }
}
