/*
 * Debounced retry button handler: an accepted tap closes the given dialog first, then runs the
 * caller's retry callback.
 */
package com.ixvatia.imageselector.ui

import android.app.Dialog
import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class TryAgainClickListener(
    private val tagView: View,
    private val dialog: Dialog,
    private val tryAgainClick: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // This uses the same 600 ms window as the other listeners, so a second tap 300 ms later
        // neither dismisses again nor runs the callback again.
        if (tagView.getTag(R.id.id_tag_click) == null
            || SystemClock.elapsedRealtime() - tagView.getTag(R.id.id_tag_click)
                ?.toString()!!
                .toLong() > 600
        ) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            dialog.dismiss()
            tryAgainClick()
        }
    }
}
