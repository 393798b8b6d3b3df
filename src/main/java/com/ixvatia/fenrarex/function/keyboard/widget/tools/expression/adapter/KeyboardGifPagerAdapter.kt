/*
 * Pages GIF lists, one page per inner list, and puts a KeyboardGifListView with a new
 * KeyboardGifListAdapter on every page. Callers send each page's load result through updateState.
 * That stores the state by position and re-binds the page, which then shows loading, the list, an
 * error view or an empty view. The click and refresh callbacks are shared by all pages.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.ResultState
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items.KeyboardGifListView

class KeyboardGifPagerAdapter(
    private val gifLists: List<List<String>>,
    private val onGifClicked: (String) -> Unit ,
    private val onRefresh: () -> Unit
) : RecyclerView.Adapter<KeyboardGifPagerAdapter.GifListViewHolder>() {

    /**
     * ResultState for each page, keyed by adapter position; a position with no entry is treated as
     * Loading. Entries stay here when a page's holder is recycled, so a page shows its last state
     * when it is bound again.
     */
    private val states = mutableMapOf<Int, ResultState<*>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifListViewHolder {
        val view = KeyboardGifListView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return GifListViewHolder(view)
    }

    override fun onBindViewHolder(holder: GifListViewHolder, position: Int) {
        val gifList = gifLists[position]
        // A new inner adapter is built on every bind, including each re-bind that updateState
        // causes, so the GIF list is reset from gifLists each time.
        val adapter = KeyboardGifListAdapter(gifList, onGifClicked)
        holder.setAdapter(adapter)
        holder.gifListView.setRefreshCallback(onRefresh)

        // A page with no stored state shows loading. Error shows the error view with its refresh
        // button. NoData is told whether it is the first page.
        when (states[position] ?: ResultState.Loading(position)) {
            is ResultState.Loading -> {
                holder.gifListView.showLoading()
            }

            is ResultState.Success<*>  -> {
                holder.gifListView.showGifList()
            }

            is ResultState.Error -> holder.gifListView.showError()
            is ResultState.NoData -> holder.gifListView.showNoData(position == 0)
        }
    }

    override fun getItemCount(): Int = gifLists.size

    /**
     * Records the state and calls notifyItemChanged, so onBindViewHolder runs again for that page
     * and shows the matching view. The position is not checked against gifLists.
     */
    fun updateState(position: Int, state: ResultState<*>) {
        states[position] = state
        notifyItemChanged(position)
    }

    /**
     * Exposes the page view so onBindViewHolder can switch it between its loading, list, error and
     * empty modes.
     */
    class GifListViewHolder(val gifListView: KeyboardGifListView) :
        RecyclerView.ViewHolder(gifListView) {

        fun setAdapter(adapter: KeyboardGifListAdapter) {
            gifListView.setGifListAdapter(adapter)
        }
    }
}
