/*
 * Keeps one process-wide, lazily created selection state: the limit, the chosen files, an optional
 * item filter and listener, and the album collection. Adding and removing first consult the
 * filter. Only then is the list updated and the listener notified. `clearInstance` drops the
 * state, so the next `obtainInstance` starts over with an empty list and a limit of 0.
 */
package com.ixvatia.imageselector.ui

import android.content.Context
import android.database.Cursor
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.internal.entities.Item
import com.ixvatia.imageselector.ui.adapter.ItemFilter
import ck.FileUtil

class SelectionManager private constructor() {

    /**
     * With the default of 0, `addItem` rejects every item until `setSelectionLimit` is called.
     */
    var maxCount: Int = 0
    // 已选项目
    val selectedItems = arrayListOf<AlbumFile>()
    private var itemFilter: ItemFilter? = null
    private var selectionListener: AlbumSelectionCallback? = null
    private var albumCollection: AlbumCollection? = null

    val selectedCount: Int
        get() = selectedItems.size

    fun setSelectionLimit(count: Int) {
        maxCount = count
    }

    fun setItemFilter(filter: ItemFilter?) {
        itemFilter = filter
    }

    fun setSelectionListener(listener: AlbumSelectionCallback?) {
        selectionListener = listener
    }

    /**
     * Returns true only when under the limit and a filter is set and accepts the item. The item is
     * converted to an `AlbumFile` with its file path resolved from the uri and tagged with its
     * pager position.
     */
    fun addItem(context: Context?,item: Item, pos: Int): Boolean {
        if (selectedCount >= maxCount) {
            return false
        }
        if (itemFilter?.addItem(item) == true) {
            val albumFile = AlbumFile.toAlbumFile(item.id, item.mimeType, item.duration, item.size, FileUtil.getPathFromUri(context,item.uri), item.uri)
            albumFile.pos = pos
            selectedItems.add(element = albumFile)
            selectionListener?.onSelectionChanged()
            return true
        }
        return false
    }

    // 取消选择项目
    fun removeItem(item: Item): Int {
        var removedPos = -1
        // A filter must have been set before removal. The matching file is found by id and
        // removed, and its former index is returned, or -1 if nothing was removed.
        if (itemFilter!!.removeItem(item)) {
            for (i in 0 until selectedItems.size) {
                if (selectedItems[i].id == item.id) {
                    removedPos = i
                    break
                }
            }

            if (removedPos != -1) {
                selectedItems.removeAt(removedPos)
                selectionListener?.onSelectionChanged()
            }
        }
        return removedPos
    }

    fun getAlbumCollection(): AlbumCollection? {
        return albumCollection
    }

    /**
     * The collection is created once. Every call, including the first, then hands it the new
     * cursor.
     */
    fun loadAlbumCollection(cursor: Cursor?) {
        if (albumCollection == null) {
            albumCollection = AlbumCollection(cursor)
        }
        albumCollection?.updateCursor(cursor)
    }

    companion object {
        private var instance: SelectionManager? = null

        fun obtainInstance(): SelectionManager? {
            if (instance == null) {
                instance = SelectionManager()
            }
            return instance
        }

        fun clearInstance() {
            instance = null
        }
    }
}
