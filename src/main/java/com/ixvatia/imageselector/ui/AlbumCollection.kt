package com.ixvatia.imageselector.ui

import android.database.Cursor
import com.ixvatia.imageselector.internal.entities.Item

/** The media cursor of the album on screen, as items (for the preview). */
class AlbumCollection(private var cursor: Cursor?) {
    fun updateCursor(cursor: Cursor?) {
        this.cursor = cursor
    }

    fun getItems(): List<Item> {
        val c = cursor ?: return emptyList()
        if (c.isClosed) return emptyList()
        val items = ArrayList<Item>()
        val pos = c.position
        if (c.moveToFirst()) {
            do items.add(Item.valueOf(c)) while (c.moveToNext())
        }
        c.moveToPosition(pos)
        return items
    }
}
