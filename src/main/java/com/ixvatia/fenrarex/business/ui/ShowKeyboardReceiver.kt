package com.ixvatia.fenrarex.business.ui

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import timber.log.Timber

/**
 * 展示键盘
 * @param callback Function0<Unit>
 * @param handler Handler
 * @constructor
 */
class ShowKeyboardReceiver(
    private val callback: () -> Unit,
    handler: Handler
) : ResultReceiver(handler) {
    /**
     * 打开键盘 回调
     * @param resultCode Int
     * @param resultData Bundle?
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        super.onReceiveResult(resultCode, resultData)
        // 记录键盘打开状态
        Timber.v("键盘打开状态 $resultData $resultCode")
        // The callback runs for every result code, not only when the keyboard opened.
        callback()
    }
}
