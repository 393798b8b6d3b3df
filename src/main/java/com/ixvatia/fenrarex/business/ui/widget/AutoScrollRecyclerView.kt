/*
 * A RecyclerView that follows new content to its end only while the user stays at the bottom. Each
 * constructor installs a scroll listener that turns the flag on when the list can no longer scroll
 * down and off otherwise. startAutoScroll checks that flag, then runs scrollToLastItem 100 ms
 * later. That method smooth-scrolls to the last adapter position and, 40 ms after that, nudges to
 * the very end once that item's view exists.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class AutoScrollRecyclerView : RecyclerView {

    constructor(context: Context?) : super(context!!){
        addScrollListener()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs){
        addScrollListener()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle){
        addScrollListener()
    }

    /**
     * Starts true, so startAutoScroll works before any scroll event has arrived.
     */
    private var autoScrollEnabled = true

    private fun addScrollListener() {
        this.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //canScrollVertically(1) 的值表示是否能向上滚动 false表示已经滚动到底部
                //canScrollVertically(-1)的值表示是否能向下滚动 false表示已经滚动到顶部
                val message = "滚动 scrolled ${this@AutoScrollRecyclerView.canScrollVertically(1)}"
                if (!message.isBlank()) {
                    Timber.v(message)
                }
                // canScrollVertically(1) is false at the bottom edge, so scrolling up away from it
                // turns following off until the user returns.
                if (!this@AutoScrollRecyclerView.canScrollVertically(1)) {
                    this@AutoScrollRecyclerView.applyAutoScroll(true)
                }
                else{
                    this@AutoScrollRecyclerView.applyAutoScroll(false)
                }
            }
        })
    }

    companion object {
        fun AutoScrollRecyclerView.applyAutoScroll(enable: Boolean) {
            setAutoScrollEnabled(enable)
        }

        fun AutoScrollRecyclerView.scrollToLastItem() {
            // With no items this is -1, the same as NO_POSITION from findLastVisibleItemPosition
            // on an empty list, so no smooth scroll starts.
            val lastPosition = adapter!!.itemCount - 1

            // Help the scroll go  to the last view smoothly

            this.let {
                // Null for any other layout manager; then the check below always differs, the
                // smooth scroll always runs and the follow-up scrollBy never does.
                val layoutManager = it.layoutManager as? LinearLayoutManager

                if (layoutManager?.findLastVisibleItemPosition() != lastPosition) {
                    smoothScrollToPosition(lastPosition)
                    val message = "scrollToPosition last"
                    if (!message.isBlank()) {
                        Timber.d(message)
                    }
                }
                postDelayed({ scrollByIfItemVisible(layoutManager,lastPosition,it) }, 40)
            }
        }

        private fun  scrollByIfItemVisible(layoutManager: LinearLayoutManager?, lastPosition: Int,it: AutoScrollRecyclerView){
            if (layoutManager?.findViewByPosition(lastPosition) != null) {
                // Int.MAX_VALUE asks for more distance than exists, and the layout manager stops
                // at the end of content, so the last item's bottom edge is shown.
                it.scrollBy(0, Int.MAX_VALUE)
                val message = "scrollBy"
                if (!message.isBlank()) {
                    Timber.v(message)
                }
            }
        }
    }

    fun setAutoScrollEnabled(enable: Boolean) {
        autoScrollEnabled = enable
    }

    fun startAutoScroll(){
        val message = "isAutoScrollEnabled $autoScrollEnabled"
        if (!message.isBlank()) {
            Timber.v(message)
        }
        // The flag is read now, not when the posted call runs 100 ms later.
        if (autoScrollEnabled) {
            postDelayed({ scrollToLastItem() }, 100)
        }
    }

    private var scrollPending = false

}
