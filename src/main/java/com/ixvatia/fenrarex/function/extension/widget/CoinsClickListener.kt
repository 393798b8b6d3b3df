/*
 * Handles a tap on the coins entry with the same 600 ms tag-based debounce as the AI chat
 * listener. It then posts the navigation runnable to the coins view's message queue instead of
 * running it inline.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R

/** 金币入口点击：防抖后跳转领币页。 */
internal class CoinsClickListener(
    private val tagView: View,
    private val keyboardView: KeyboardExtensionView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val lastClickTime = tagView.getTag(R.id.id_tag_click)
        val currentTime = SystemClock.elapsedRealtime()
        if (lastClickTime == null || currentTime - lastClickTime.toString().toLong() > 600L) {
            tagView.setTag(R.id.id_tag_click, currentTime)
            keyboardView.binding.coins.post(CoinCollectRunnable)
        }
    }
}
