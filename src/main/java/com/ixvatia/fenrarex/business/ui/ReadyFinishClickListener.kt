/*
 * Works as a debounced close like FinishClickListener, but first sets the shared
 * ChatbotLayerHolder.isReady flag to true before finishing.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.SystemClock
import android.view.View
import com.ixvatia.base.R
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotLayerHolder

private class ReadyFinishClickListener<V : View>(
    private val targetView: V,
    private val activity: ChatbotLayerActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val tag = targetView.getTag(R.id.id_tag_click)
        if (tag == null || (SystemClock.elapsedRealtime() - tag.toString()
                .toLong()
                    > 600)
        ) {
            // Stamping the time before acting turns a second tap within 600 ms into a no-op, so
            // the flag is set and finish is called once.
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            ChatbotLayerHolder.isReady = true
            activity.finish()
        }
    }
}
