/*
 * Handles taps on the reply action button, debounced to 600 ms through a time tag on the anchor
 * view. With non-empty inputText, it retries when that text is the default error text and
 * otherwise finishes the activity. With empty input, it picks an action from the askAiTv button
 * label. A retry removes type 1 items from replyAdapter, sets loadingFlag and calls startRequest.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.sse.utils.SentenceBuffer

class ReplyActionClickListener(
    private val anchor: View,
    private val activity: ImageRizzAiActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val tag = anchor.getTag(com.ixvatia.base.R.id.id_tag_click)
        // No stored click time: the click always passes the 600 ms debounce
        val lastClickTimestamp =
            tag?.toString()?.toLong() ?: (0L - 600L - 1L)

        // Rejected taps return before the tag is rewritten, so they never extend the window.
        if (SystemClock.elapsedRealtime() - lastClickTimestamp <= 600L) {
            return
        }

        anchor.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
        if (activity.inputText?.isNotEmpty() == true) {
            // Only the default error text counts as retryable; any other non-empty input closes
            // the screen.
            if (activity.inputText == StringUtils.getString(R.string.ai_view_default_error)) {
                // A tap while a request is loading does nothing.
                if (!activity.isLoading) {
                    activity.replyAdapter.items.removeIf { it.type == 1 }
                    activity.replyAdapter.notifyDataSetChanged()
                    activity.loadingFlag.set(true)
                    activity.startRequest()
                }
            } else {
                activity.finish()
            }
        } else {
            if (!activity.isLoading) {
                activity.loadingFlag.set(true)
                // Only the regenerate label also clears SentenceBuffer before the type 1 items are
                // dropped and the request restarts.
                if (activity.requireBinding().askAiTv.text == StringUtils.getString(R.string.ai_regenerate_button_title)) {
                    SentenceBuffer.clear()
                    activity.replyAdapter.items.removeIf { it.type == 1 }
                    activity.replyAdapter.notifyDataSetChanged()
                } else if (activity.requireBinding().askAiTv.text == StringUtils.getString(R.string.ai_pick_up_generate_button_title)
                ) {
                    // Both generate labels only set isLoading and return, so startRequest is
                    // skipped even though loadingFlag is already true.
                    activity.isLoading = true
                    return
                } else if (activity.requireBinding().askAiTv.text == StringUtils.getString(R.string.ai_reply_generate_button_title)){
                    activity.isLoading = true
                    return
                }
                activity.startRequest()
            }
        }
    }
}
