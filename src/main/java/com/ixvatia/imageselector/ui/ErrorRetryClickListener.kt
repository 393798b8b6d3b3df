/*
 * Debounced tap handler for the error dialog's root view: an accepted tap asks RequestDialogHelper
 * to close both dialogs it holds, if they are showing.
 */
package com.ixvatia.imageselector.ui

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class ErrorRetryClickListener(private val tagView: View) : View.OnClickListener {
    // Clicks within 600 ms of the last accepted one are ignored
    override fun onClick(v: View) {
        // The stamp lives on tagView, so every listener stamping the same view shares one 600 ms
        // window.
        if (tagView.getTag(R.id.id_tag_click) == null
            || SystemClock.elapsedRealtime() - tagView.getTag(R.id.id_tag_click)
                ?.toString()!!
                .toLong() > 600
        ) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            RequestDialogHelper.dismissDialogsOnUiThread()
        }
    }
}
