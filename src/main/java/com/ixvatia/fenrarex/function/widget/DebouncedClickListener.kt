/*
 * Decides whether a click on the target view repeats one accepted less than 600 ms earlier. It
 * compares the time against a timestamp kept in the view's tag under id_tag_click.
 */
package com.ixvatia.fenrarex.function.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

class DebouncedClickListener(
    private val target: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (checkFastClick()) { return }
    }

    /**
     * Rejected clicks leave the tag unchanged, so the window counts from the last accepted click.
     * For example, after an accepted click at 500 ms, a click at 1000 ms (gap 500) returns true,
     * and one at 1200 ms (gap 700) returns false and stores 1200.
     */
    private fun checkFastClick(): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        val view = target
        val tag = view.getTag(R.id.id_tag_click)
        if (tag != null) {
            val actionTime = tag.toString().toLong()
            // 600ms 内重复点击过滤
            if (currentTime - actionTime <= 600) {
                return true
            }
        }
        view.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
        return false
    }
}
