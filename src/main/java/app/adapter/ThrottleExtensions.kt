package app.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Each call makes its own throttle state, 500 ms by default, and forwards clicks that pass to
 * block.onItemClick.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledItemClickListener(
    @IdRes id: Int,
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.OnItemChildClickListener<T>
): BaseQuickAdapter<T, VH> = addOnItemChildClickListener(id, object : ThrottledClickListener<T>(intervalMillis) {
    override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        block.onItemClick(adapter, view, position)
    }
})

/**
 * Same as above, but registered through setOnItemClickListener and forwarding to block.onClick.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledItemChildClickListener(
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.OnItemClickListener<T>
): BaseQuickAdapter<T, VH> = setOnItemClickListener(object : ThrottledClickListener<T>(intervalMillis) {
    override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        block.onClick(adapter, view, position)
    }
})
