/*
 * Tells a RecyclerView differ when two commonmark nodes are the same row and whether that row
 * changed. Identity rests on node class alone. Content is judged by the content, the value, or the
 * fence info and literal, and documents get a full tree walk.
 */
package com.ixvatia.markdown.view

import androidx.recyclerview.widget.DiffUtil
import gl.ValueNode
import hl.ContentNode
import org.commonmark.node.Document
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node

class MdNodeDiffCallback : DiffUtil.ItemCallback<Node>() {
    /**
     * Two nodes of one class always match as the same item, so a changed node is rebound in place
     * rather than removed and inserted.
     */
    override fun areItemsTheSame(oldItem: Node, newItem: Node): Boolean {
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: Node, newItem: Node): Boolean {
        if (oldItem is ContentNode && newItem is ContentNode) {
            return oldItem.content == newItem.content
        } else if (oldItem is ValueNode && newItem is ValueNode) {
            return oldItem.value == newItem.value
        } else if (oldItem is FencedCodeBlock && newItem is FencedCodeBlock) {
            return oldItem.info == newItem.info && oldItem.literal == newItem.literal
        } else if (oldItem is Document && newItem is Document) {
            return areDeepContentsTheSame(oldItem, newItem)
        }
        return false
    }

    /**
     * Recurses child by child, with toString standing in for node fields. A leftover sibling on
     * either side, such as three children against four, ends the loop with one side null and
     * returns false.
     */
    fun areDeepContentsTheSame(oldItem: Node?, newItem: Node?): Boolean {
        if (oldItem == null || newItem == null) return oldItem == newItem
        if (oldItem.javaClass != newItem.javaClass) return false
        if (oldItem.toString() != newItem.toString()) return false
        var child1 = oldItem.firstChild
        var child2 = newItem.firstChild
        while (child1 != null && child2 != null) {
            if (!areDeepContentsTheSame(child1, child2)) return false
            child1 = child1.next
            child2 = child2.next
        }
        val areSameSize = child1 == null && child2 == null
        return areSameSize
    }
}
