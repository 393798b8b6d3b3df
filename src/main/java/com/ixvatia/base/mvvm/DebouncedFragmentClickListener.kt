/*
 * Fragment counterpart of the activity listener. It drops taps within 600 ms of the last accepted
 * one, using a timestamp kept in a tag on the target view. It calls the retry only when the host
 * context reports a network connection.
 */
package com.ixvatia.base.mvvm

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import app.device.NetworkChecker

/**
 * 防抖点击监听器
 */
class DebouncedFragmentClickListener(
    private val targetView: View,
    private val fragment: CommBindFragment<*>,
    private val onRetryClick: () -> Unit
): View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = SystemClock.elapsedRealtime()
        val lastClickTime = targetView.getTag(R.id.id_tag_click)
        if (lastClickTime == null || (currentTime - lastClickTime.toString().toLong()) > 600L) {
            // An accepted tap resets the window even when the network check then blocks the retry.
            targetView.setTag(R.id.id_tag_click, currentTime)
            if (NetworkChecker.isNetworkConnected(fragment.getHostContext())) {
                onRetryClick()
            }
        }
    }
}
