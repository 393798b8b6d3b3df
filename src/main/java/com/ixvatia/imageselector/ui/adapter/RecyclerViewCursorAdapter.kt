/*
 * Maps each cursor row to one adapter position. The row count is the item count, and the cursor is
 * moved to a position before binding it or asking its view type, so subclasses read the matching
 * row. A null or closed cursor shows no rows.
 */
package com.ixvatia.imageselector.ui.adapter

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a cursor: one row per cursor row. */
abstract class RecyclerViewCursorAdapter<VH : RecyclerView.ViewHolder?>(private var cursor: Cursor?) :
    RecyclerView.Adapter<VH>() {

    abstract fun onBindViewHolder(holder: VH?, cursor: Cursor?, position: Int)

    abstract fun getItemViewType(position: Int, cursor: Cursor): Int

    override fun onBindViewHolder(holder: VH & Any, position: Int) {
        val c = cursor ?: return
        if (!c.moveToPosition(position)) return
        onBindViewHolder(holder, c, position)
    }

    override fun getItemViewType(position: Int): Int {
        val c = cursor!!
        c.moveToPosition(position)
        return getItemViewType(position, c)
    }

    override fun getItemCount(): Int {
        val c = cursor ?: return 0
        return if (c.isClosed) 0 else c.count
    }

    fun swapCursor(newCursor: Cursor?) {
        // Passing the cursor already held returns early, without a full redraw.
        if (newCursor === cursor) return
        cursor = newCursor
        notifyDataSetChanged()
    }

    fun getCursor(): Cursor = cursor!!
}
