/*
 * Spaces out the cells of a grid. Sides that face a neighbouring column get horizontalSpacing, the
 * outer edges of the first and last columns get none, and every cell gets verticalSpacing above
 * and below.
 */
package com.ixvatia.imageselector.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The parent must use a GridLayoutManager: a different manager makes the cast throw, and a
        // missing one fails the !! check.
        val layoutManager = parent.layoutManager as GridLayoutManager?
        val spanCount = layoutManager!!.spanCount
        // The column is the adapter position modulo the span count, which assumes each item takes
        // one span. With spanCount 3, position 7 is column 1, a middle column spaced on both
        // sides.
        val column = position % spanCount
        val isFirstColumn = column == 0
        val isLastColumn = column == spanCount - 1
        if (isFirstColumn) {
            outRect.left = 0
        } else {
            outRect.left = horizontalSpacing
        }
        if (isLastColumn) {
            outRect.right = 0
        } else {
            outRect.right = horizontalSpacing
        }
        outRect.bottom = verticalSpacing
        outRect.top = verticalSpacing
    }
}
