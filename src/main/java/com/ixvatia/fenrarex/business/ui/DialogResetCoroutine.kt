/*
 * Shows the request loading dialog for this activity; it switches no dispatcher itself.
 */
package com.ixvatia.fenrarex.business.ui

import com.ixvatia.imageselector.ui.RequestDialogHelper

/**
 * 展示请求加载对话框
 * @receiver ChatbotLayerActivity
 */
suspend fun ChatbotLayerActivity.dialogResetCoroutine() {
    RequestDialogHelper.showLoadingDialog(this)
}
