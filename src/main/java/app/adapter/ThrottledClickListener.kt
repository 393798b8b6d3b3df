package app.adapter

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Both callbacks share lastClickTime, so an item click and a child click on one instance throttle
 * each other.
 */
abstract class ThrottledClickListener<T : Any>(
    @JvmField val intervalMillis: Long
) : BaseQuickAdapter.OnItemClickListener<T>, BaseQuickAdapter.OnItemChildClickListener<T> {

    /**
     * Starts at 0, so the first click always passes once the clock exceeds intervalMillis.
     */
    @JvmField
    var lastClickTime: Long = 0

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        // Example with intervalMillis 500: clicks at 1000, 1300 and 1500 ms. The 1300 click is
        // dropped (diff 300) and 1500 passes (diff 500).
        val timeDiff = currentTime - lastClickTime
        // If interval since last click is enough, or if time went backwards (unlikely but safe), allow
        if (timeDiff >= intervalMillis || timeDiff < 0) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime
        // If interval since last click is enough, or if time went backwards (unlikely but safe), allow
        if (timeDiff >= intervalMillis || timeDiff < 0) {
            lastClickTime = currentTime
            onThrottledClick(adapter, view, position)
        }
    }

    abstract fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
}
