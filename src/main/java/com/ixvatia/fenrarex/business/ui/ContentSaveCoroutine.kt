package com.ixvatia.fenrarex.business.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程处理内容
 * @param content String
 */
suspend fun ChatbotLayerActivity.contentSaveCoroutine(content: String) {
    // Runs SendContentBody on the main thread, whatever dispatcher the caller is on.
    withContext(Dispatchers.Main) {
        SendContentBody(content, this@contentSaveCoroutine)
    }
}
