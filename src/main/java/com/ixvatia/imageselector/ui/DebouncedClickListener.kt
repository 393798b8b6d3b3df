package com.ixvatia.imageselector.ui

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

/**
 * Set on the loading area so its clicks are taken here instead of reaching the root view's dismiss
 * listener.
 */
class DebouncedClickListener(private val tagView: View) : View.OnClickListener {
    // Only records the click time, so clicks are consumed without further action
    override fun onClick(v: View) {
        if (tagView.getTag(R.id.id_tag_click) == null
            || SystemClock.elapsedRealtime() - tagView.getTag(R.id.id_tag_click)
                ?.toString()!!
                .toLong() > 600
        ) {
            tagView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
        }
    }
}
