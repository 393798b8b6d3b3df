/*
 * Finishes the activity on a tap, and ignores any tap that comes within 600 ms of the last
 * accepted one.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class DebouncedFinishClickListener(
    private val anchor: View,
    private val activity: ImageRizzAiActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val tag = anchor.getTag(R.id.id_tag_click)
        // No stored click time: the click always passes the 600 ms debounce
        val ts = tag?.toString()?.toLong() ?: (0L - 600L - 1L)

        // Only accepted taps rewrite the stored time, so ignored rapid taps never push the window
        // further out.
        if (SystemClock.elapsedRealtime() - ts > 600L) {
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            activity.finish()
        }
    }
}
