/*
 * Closes the chat activity on a click, ignoring repeat clicks that come within 600 ms of the last
 * accepted one.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

private class FinishClickListener<V : View>(
    private val targetView: V,
    private val activity: ChatbotLayerActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val tag = targetView.getTag(R.id.id_tag_click)
        // The tag holds the elapsedRealtime of the last accepted click; a click at 1000 after one
        // at 700 is dropped, since 300 is not over 600.
        if (tag == null || (SystemClock.elapsedRealtime() - tag.toString()
                .toLong()
                    > 600)
        ) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            activity.finish()
        }
    }
}
