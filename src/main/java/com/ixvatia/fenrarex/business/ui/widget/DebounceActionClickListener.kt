/*
 * Runs action only when more than 600 ms have passed since the last accepted click, kept as
 * elapsedRealtime in the target's id_tag_click tag, which other debounce listeners on that view
 * share.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class  DebounceActionClickListener (private val target: View, val action: (() -> Unit)?) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clickTime = target.getTag(R.id.id_tag_click)
        if (null == clickTime || SystemClock.elapsedRealtime() - clickTime.toString().toLong() > 600L) {
            target.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            action?.invoke()
        }
    }
}
