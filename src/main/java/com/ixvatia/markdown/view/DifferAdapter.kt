package com.ixvatia.markdown.view

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose items live in an AsyncListDiffer; list changes are diffed off the main thread and
 * dispatched to this adapter.
 */
abstract class DifferAdapter<T, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

    /**
     * Helper class for computing the difference between two lists via [DiffUtil] on a
     * background thread.
     */
    val differ =
        AsyncListDiffer<T>(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).build(),
        )

    /**
     * Returns the list of object of the current list.
     */
    val currentList: MutableList<T> get() = differ.currentList

    init {
        differ.submitList(currentList)
    }

    /**
     * Submit a list to be diffed and updated.
     */
    fun submitItems(value: List<T>) {
        // Returns before the diff is applied, so currentList still shows the old items right after
        // this call.
        differ.submitList(value, null)
    }

    /**
     * Submit a list to be diffed and updated.
     */
    fun submitList(list: List<T>?) = differ.submitList(list, null)

}
