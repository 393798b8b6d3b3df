/*
 * Generic RecyclerView adapter over a fixed list, where subclasses supply the view binding and
 * fill each row. Each bind attaches a fresh ItemClickListener carrying the row's position and
 * item, which reaches the optional listener through getListener.
 */
package com.ixvatia.fenrarex.function.base

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.ixvatia.fenrarex.function.event.KeyboardExtensionListener

abstract class BaseAdapter<T, V : ViewBinding>(
    val datas: List<T>,
    private val listener: KeyboardExtensionListener<T>? = null
) : RecyclerView.Adapter<BaseAdapter<T, V>.BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = createBinding(parent)
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = datas[position]
        bindItem(holder, position, item)

        // Replacing the click listener on every bind keeps its position and item current when a
        // holder is recycled for another row.
        holder.binding.root.setOnClickListener(ItemClickListener(holder.binding.root, position, this, item))
    }

    override fun getItemId(position: Int): Long = position.toLong()

    abstract fun bindItem(holder: BaseViewHolder, position: Int, item: T)

    abstract fun createBinding(parent: ViewGroup): V

    inner class BaseViewHolder(val binding: V) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Gives ItemClickListener access to the private listener; returns null when none was
         * passed.
         */
        fun <T> getListener(adapter: BaseAdapter<T, *>) = adapter.listener
    }
}
