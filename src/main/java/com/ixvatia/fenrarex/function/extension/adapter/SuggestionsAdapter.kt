/*
 * Shows suggestion items in a RecyclerView using two row layouts: plain text rows, and function
 * rows with a remotely loaded icon. getItemViewType picks the layout from the item's subtype.
 * onCreateViewHolder inflates the matching binding by reflection, and onBindViewHolder casts the
 * holder's binding back to that same class, so these three must stay in agreement. Row clicks go
 * to itemClickListener along with the position captured at bind time. Selected positions are kept
 * in a set beside the list and are changed only through the selection helpers.
 */
package com.ixvatia.fenrarex.function.extension.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.fenrarex.databinding.SuggestionAdapterFunctionItemBinding
import com.ixvatia.fenrarex.databinding.SuggestionAdapterItemBinding
import app.suggestion.SuggestionItem

class SuggestionsAdapter :
    BaseQuickAdapter<SuggestionItem, SuggestionsAdapter.VH>() {

    companion object {
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_FUNCTION = 2

    }

    // Keep track of selected positions
    val selectedPositions = mutableSetOf<Int>()

    var itemClickListener: ((SuggestionItem, Int) -> Unit)? = null

    var functionClickListener: ((SuggestionItem.SuggestionFunctionItem) -> Unit)? = null


    /**
     * Any item that is not a function item falls back to the text layout, so the else branch in
     * onCreateViewHolder is not reached from here.
     */
    override fun getItemViewType(position: Int, list: List<SuggestionItem>): Int {
        val item = getItem(position)
        return if (item is SuggestionItem.SuggestionTextItem) {
            VIEW_TYPE_ITEM
        } else if (item is SuggestionItem.SuggestionFunctionItem) {
            VIEW_TYPE_FUNCTION
        } else {
            VIEW_TYPE_ITEM
        }
    }

    // Function to check if a position is selected
    fun isSelected(position: Int): Boolean {
        return position in selectedPositions
    }

    // Function to mark an item as selected
    fun select(position: Int) {
        // The positions live in a set, so selecting a position that is already selected changes
        // nothing.
        selectedPositions.add(position)
    }

    // Function to mark an item as not selected
    fun deselect(position: Int) {
        // Positions are stored as plain indices and are not shifted when items are inserted or
        // removed.
        selectedPositions.remove(position)
    }

    // Clear all selections
    fun clearSelection() {
        selectedPositions.clear()
    }


    override fun onBindViewHolder(holder: SuggestionsAdapter.VH, @SuppressLint("RecyclerView") position: Int, item: SuggestionItem?) {
        // A null item leaves the holder as it was last bound, including its earlier click
        // listener.
        if (item == null) {
            return
        }

        when (item) {
            is SuggestionItem.SuggestionTextItem -> {
                // This cast holds because getItemViewType maps text items to VIEW_TYPE_ITEM, which
                // onCreateViewHolder inflates as SuggestionAdapterItemBinding.
                val b = holder.binding as SuggestionAdapterItemBinding
                b.suggestionsTv.text = item.text
            }

            is SuggestionItem.SuggestionFunctionItem -> {
                val b = holder.binding as SuggestionAdapterFunctionItemBinding
                // Glide shows iconResId while the remote icon loads, and again if loading fails,
                // so the row has a local icon in both cases.
                Glide.with(this.context)
                    .asDrawable()
                    .load(item.iconResRemote)
                    .placeholder(item.iconResId)
                    .error(item.iconResId)
                    .into(b.suggestionsFunctionIv)
                b.suggestionsFunctionTv.text = item.text

            }
        }
        // The listener is set again on every bind, so a recycled row reports its current item and
        // position rather than the ones it showed before.
        holder.binding.root.setOnClickListener {
            itemClickListener?.invoke(item, position)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SuggestionsAdapter.VH {
        return VH(
            when (viewType) {
                VIEW_TYPE_ITEM -> inflateBinding<SuggestionAdapterItemBinding>(parent)
                VIEW_TYPE_FUNCTION -> inflateBinding<SuggestionAdapterFunctionItemBinding>(parent)
                else -> throw IllegalArgumentException("Unknown view type")
            }
        )
    }

    // Helper function for inflating view binding
    inline fun <reified T : ViewBinding> inflateBinding(parent: ViewGroup): T {
        // Generated binding classes declare a static inflate(LayoutInflater, ViewGroup, boolean).
        // The reified T lets this code name that class at runtime.
        val method = T::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        // invoke is given null as the receiver because inflate is static. attachToRoot is false
        // because RecyclerView attaches the row itself.
        @Suppress("UNCHECKED_CAST")
        return method.invoke(null, LayoutInflater.from(parent.context), parent, false) as T
    }

    /**
     * VH stores the binding as the base ViewBinding type, so onBindViewHolder must cast it to the
     * concrete class chosen when the holder was created.
     */
    class VH(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
    }

}
