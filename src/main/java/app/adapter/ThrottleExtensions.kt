package app.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Each call makes its own throttle state, 500 ms by default, and forwards clicks that pass to
 * block.b.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledItemClickListener(
    @IdRes id: Int,
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.c_2<T>
): BaseQuickAdapter<T, VH> = l(id, object : ThrottledClickListener<T>(intervalMillis) {
    override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        block.b(adapter, view, position)
    }
})

/**
 * Same as above, but registered through o0 and forwarding to block.a.
 */
fun <T : Any, VH : RecyclerView.ViewHolder> BaseQuickAdapter<T, VH>.setThrottledItemChildClickListener(
    intervalMillis: Long = 500L,
    block: BaseQuickAdapter.e_2<T>
): BaseQuickAdapter<T, VH> = o0(object : ThrottledClickListener<T>(intervalMillis) {
    override fun onThrottledClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        block.a(adapter, view, position)
    }
})
