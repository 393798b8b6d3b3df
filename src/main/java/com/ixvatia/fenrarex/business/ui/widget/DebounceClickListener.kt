/*
 * Records the click time in the target's id_tag_click tag, refreshing it only when more than 600
 * ms have passed since the stored time, and does nothing else.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class  DebounceClickListener (private val target: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clickTime = target.getTag(R.id.id_tag_click)
        if (null == clickTime || SystemClock.elapsedRealtime() - clickTime.toString().toLong() > 600L) {
            target.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
        }
    }
}
