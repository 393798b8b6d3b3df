/*
 * A RecyclerView that logs every change of scroll state at verbose level through Timber and
 * otherwise behaves like a plain RecyclerView.
 */
package com.ixvatia.fenrarex.function.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

/**
 * @Desc 专属的RecyclerView
 */
class RizzRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        addOnScrollListener(object: OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // newState is one of RecyclerView's SCROLL_STATE_IDLE (0), SCROLL_STATE_DRAGGING
                // (1) or SCROLL_STATE_SETTLING (2).
                Timber.v("newState: ${newState}")
            }
        })
    }
}
