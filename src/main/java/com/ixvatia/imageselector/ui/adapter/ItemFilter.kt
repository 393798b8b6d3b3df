package com.ixvatia.imageselector.ui.adapter

import com.ixvatia.imageselector.internal.entities.Item

/** Decides whether an item may join or leave the selection (and records it). */
interface ItemFilter {
    fun addItem(item: Item?): Boolean
    fun removeItem(item: Item?): Boolean
}
