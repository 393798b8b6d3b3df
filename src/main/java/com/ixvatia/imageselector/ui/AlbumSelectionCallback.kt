package com.ixvatia.imageselector.ui

/** Told by [SelectionManager] whenever the selection changes. */
interface AlbumSelectionCallback {
    fun onSelectionChanged()
}
