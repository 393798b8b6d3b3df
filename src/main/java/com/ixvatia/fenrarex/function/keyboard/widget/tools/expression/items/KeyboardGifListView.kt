/*
 * Horizontal GIF strip with four exclusive states: loading spinner, error panel with a refresh
 * button, empty-data text and the GIF list. Every show method sets the visibility of all four
 * children, so exactly one is visible whatever the previous state was. The owner supplies the
 * adapter through setGifListAdapter and the refresh action through setRefreshCallback. The error
 * button runs that action, throttled by a click timestamp stored as a view tag.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.items

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.KeyboardGifListViewBinding
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.KeyboardGifListAdapter

class KeyboardGifListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val bindingLazy = lazy {
        KeyboardGifListViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding by bindingLazy
    /**
     * Null until setRefreshCallback is called; a refresh click before then does nothing.
     */
    private var refreshCallback: (() -> Unit)? = null

    init {
        // This is the first access to binding, so constructing the view inflates the layout here.
        setupLayoutManager()
    }

    fun setupLayoutManager() {
        binding.recyclerViewGifs.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    fun showError() {
        binding.pbLoadingGif.visibility = View.GONE
        binding.llErrorGif.visibility = View.VISIBLE
        binding.tvNoDataGif.visibility = View.GONE
        binding.recyclerViewGifs.visibility = View.GONE

        binding.tvErrorContentGif.setText(R.string.gif_no_data)
        binding.btnErrorRefreshGif.setText(R.string.gif_refresh)

        // The listener is replaced on each showError call, so repeated errors do not stack
        // handlers.
        binding.btnErrorRefreshGif.setOnClickListener {
            val tag = binding.btnErrorRefreshGif.getTag(com.ixvatia.base.R.id.id_tag_click)
            // A click within 600 ms of the last accepted one is dropped. For example, if a click
            // is accepted at 10000, a click at 10400 is ignored and a click at 10700 refreshes and
            // restamps the tag. The tag holds elapsedRealtime as a Long and is read back through
            // toString.
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString()
                    .toLong() > 600L
            ) {
                binding.btnErrorRefreshGif.setTag(
                    com.ixvatia.base.R.id.id_tag_click,
                    SystemClock.elapsedRealtime()
                )
                refreshCallback?.invoke()
            }
        }
    }

    fun showLoading() {
        binding.pbLoadingGif.visibility = View.VISIBLE
        binding.llErrorGif.visibility = View.GONE
        binding.tvNoDataGif.visibility = View.GONE
        binding.recyclerViewGifs.visibility = View.GONE
    }

    fun showNoData(isRecent: Boolean) {
        binding.pbLoadingGif.visibility = View.GONE
        binding.llErrorGif.visibility = View.GONE
        binding.tvNoDataGif.visibility = View.VISIBLE
        binding.recyclerViewGifs.visibility = View.GONE

        // Recent GIFs get their own empty message; any other list reuses gif_no_data, the same
        // text the error panel shows.
        if (isRecent) {
            binding.tvNoDataGif.setText(R.string.gif_no_data_recent)
        } else {
            binding.tvNoDataGif.setText(R.string.gif_no_data)
        }
    }

    fun showGifList() {
        binding.pbLoadingGif.visibility = View.GONE
        binding.llErrorGif.visibility = View.GONE
        binding.tvNoDataGif.visibility = View.GONE
        binding.recyclerViewGifs.visibility = View.VISIBLE
    }

    fun setGifListAdapter(adapter: KeyboardGifListAdapter) {
        binding.recyclerViewGifs.adapter = adapter
    }

    fun setRefreshCallback(onRefresh: () -> Unit) {
        this.refreshCallback = onRefresh
    }
}
