package com.ixvatia.markdown.view

import androidx.recyclerview.widget.DiffUtil
import ct.i_2
import ct.k_2
import ct.v_2
import gl.ValueNode
import hl.ContentNode

class MdNodeDiffCallback : DiffUtil.ItemCallback<v_2>() {
    override fun areItemsTheSame(oldItem: v_2, newItem: v_2): Boolean {
        // Same class means same item, so edits show as in-place content updates, not moves.
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: v_2, newItem: v_2): Boolean {
        if (oldItem is ContentNode && newItem is ContentNode) {
            return oldItem.content == newItem.content
        } else if (oldItem is ValueNode && newItem is ValueNode) {
            return oldItem.value == newItem.value
        } else if (oldItem is k_2 && newItem is k_2) {
            return oldItem.u() == newItem.u() && oldItem.t() == newItem.t()
        } else if (oldItem is i_2 && newItem is i_2) {
            return areDeepContentsTheSame(oldItem, newItem)
        }
        // Node types not listed above are always reported as changed and rebound.
        return false
    }

    fun areDeepContentsTheSame(oldItem: v_2?, newItem: v_2?): Boolean {
        // Two nulls match; one null alone does not.
        if (oldItem == null || newItem == null) return oldItem == newItem
        if (oldItem.javaClass != newItem.javaClass) return false
        if (oldItem.toString() != newItem.toString()) return false
        var child1 = oldItem.e()
        var child2 = newItem.e()
        while (child1 != null && child2 != null) {
            if (!areDeepContentsTheSame(child1, child2)) return false
            child1 = child1.g()
            child2 = child2.g()
        }
        // Equal only if both chains end together; an extra node on either side means different.
        val areSameSize = child1 == null && child2 == null
        return areSameSize
    }
}
