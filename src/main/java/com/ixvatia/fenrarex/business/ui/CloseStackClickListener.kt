/*
 * Closes the screen on a tap, debounced to 600 ms through a time tag on the anchor view. While the
 * activity reports loading, the tap only disconnects the shared SSE connection. Otherwise it
 * finishes two activities picked from ActivityUtils' list and then this one.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.base.R
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import timber.log.Timber

class CloseStackClickListener(
    private val anchor: View,
    private val activity: ImageRizzAiActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val tag = anchor.getTag(R.id.id_tag_click)
        // No stored click time: the click always passes the 600 ms debounce
        val ts = tag?.toString()?.toLong() ?: (0L - 600L - 1L)

        // Example: an accepted tap at 1000 ms and a next tap at 1500 ms give 500, which is
        // ignored; a tap at 1700 ms gives 700 and is accepted.
        if (SystemClock.elapsedRealtime() - ts > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())

            "isLoading = ${activity.isLoading}".takeIf(String::isNotBlank)?.let { Timber.v(it) }

            if (activity.isLoading) {
                SseConnectionHolder.instance.disconnect()
            } else {
                // Finish the two activities below this one
                val activityList = ActivityUtils.getActivityList()
                // getOrNull gives null when the list is too short; with two entries the indices
                // are 0 and -1, so only one finish runs.
                val previousActivity = activityList.getOrNull(ActivityUtils.getActivityList().lastIndex - 1)
                val previousPreviousActivity = activityList.getOrNull(ActivityUtils.getActivityList().lastIndex - 2)
                previousActivity?.finish()
                previousPreviousActivity?.finish()
                ActivityUtils.finishActivity(activity)
            }
        }
    }
}
