/*
 * Click listener for the activity's error view. It ignores taps within 600 ms of the last accepted
 * tap and runs the retry only while the network is connected.
 */
package com.ixvatia.base.mvvm

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import app.device.NetworkChecker
import app.ui.ext.contentContext

/**
 * 防抖点击监听器
 */
class DebouncedActivityClickListener(
    private val targetView: View,
    private val activity: CommBindActivity<*>,
    private val onRetryClick: () -> Unit
): View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = SystemClock.elapsedRealtime()
        val lastClickTime = targetView.getTag(R.id.id_tag_click)
        // The last accepted time is stored in a view tag. With taps at 1000 and 1400 ms, the
        // second is ignored because 400 is not above 600; a tap at 1700 is accepted.
        if (lastClickTime == null || (currentTime - lastClickTime.toString().toLong()) > 600L) {
            // The timestamp is stored before the network check, so a tap accepted while offline
            // still restarts the 600 ms window.
            targetView.setTag(R.id.id_tag_click, currentTime)
            if (NetworkChecker.isNetworkConnected(activity.contentContext())) {
                onRetryClick()
            }
        }
    }
}
