/*
 * Shows each row of a media Cursor as an inflated item view whose image Glide loads from the row's
 * content URI. The adapter only reads the cursor it is given and never closes or replaces it. Both
 * getItem and onBindViewHolder move the cursor's position before turning the row into an Item, so
 * its position afterwards is whatever was last requested.
 */
package com.ixvatia.imageselector.ui.adapter

import android.database.Cursor
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvatia.imageselector.databinding.ItemImageBinding
import com.ixvatia.imageselector.internal.entities.Item

class ImagePagerAdapter(private val mCursor: Cursor) : RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {
    class ImageViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Throws rather than returning null when the cursor is closed or empty, or when the position
     * is out of range; for example, position 5 on a 5-row cursor fails moveToPosition.
     */
    fun getItem(position: Int): Item {
        if (!isCursorValid(mCursor)) {
            throw IllegalStateException("Cannot bind view holder when cursor is in invalid state.")
        }
        if (!mCursor.moveToPosition(position)) {
            throw IllegalStateException("Could not move cursor to position $position when trying to bind view holder")
        }
        return Item.valueOf(mCursor)
    }

    /**
     * An open cursor with zero rows also counts as invalid.
     */
    fun isCursorValid(cursor: Cursor?) : Boolean{
        return (cursor != null && !cursor.isClosed && cursor.count > 0)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        if (!isCursorValid(mCursor)) {
            Log.d("ImagePagerAdapter", "Cannot bind view holder when cursor is in invalid state.")
            throw IllegalStateException("Cannot bind view holder when cursor is in invalid state.")
        }
        if (!mCursor.moveToPosition(position)) {
            Log.d("ImagePagerAdapter", "Could not move cursor to position $position when trying to bind view holder")
            throw IllegalStateException("Could not move cursor to position $position when trying to bind view holder")
        }

        val item = Item.valueOf(mCursor)
        // Glide is started from the item view's own context.
        Glide.with(holder.binding.root.context)
            .load(item.contentUri)
            .into(holder.binding.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A closed or empty cursor gives 0 instead of reading count.
        var count = if (this.isCursorValid(mCursor)) mCursor.count else 0
        return count
    }
}
