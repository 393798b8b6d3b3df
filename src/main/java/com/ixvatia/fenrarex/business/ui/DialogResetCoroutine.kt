package com.ixvatia.fenrarex.business.ui

import com.ixvatia.fenrarex.business.ui.dialog.RequestLoadingDialogHolder

/**
 * 展示请求加载对话框
 * @receiver ChatbotLayerActivity
 */
suspend fun ChatbotLayerActivity.dialogResetCoroutine() {
    // Only shows the loading dialog for this activity; it dismisses nothing.
    RequestLoadingDialogHolder.showRequestLoading(this)
}
