/*
 * Base for underline drawers. It holds the offsets and turns a line's adjusted top and bottom into
 * drawing positions pushed outward by verticalOffset.
 */
package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

internal abstract class UnderlineDrawer(val horizontalOffset: Int, val verticalOffset: Int) {

    abstract fun drawUnderline(
        underlinePaint: Paint, canvas: Canvas, layout: Layout, startLine: Int, endLine: Int,
        startX: Int, endX: Int, firstLineW0: Float
    )

    fun getBottomWithOffset(layout: Layout, startLine: Int): Int {
        // Adding the offset moves the underline lower, and a negative offset raises it.
        return layout.getAdjustedLineBottom(startLine) + verticalOffset
    }

    fun getTopWithOffset(layout: Layout, startLine: Int): Int {
        return layout.getAdjustedLineTop(startLine) - verticalOffset
    }
}
