/*
 * Draws a one-line link underline at the adjusted bottom of the start line, between the given
 * start and end x.
 */
package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

internal class SingleLineUnderline(horizontalOffset: Int, verticalOffset: Int) :
    UnderlineDrawer(
        horizontalOffset,
        verticalOffset
    ) {

    override fun drawUnderline(
        underlinePaint: Paint,
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startX: Int,
        endX: Int,
        firstLineW0: Float
    ) {


        val top = getTopWithOffset(layout, startLine)
        val bottom = getBottomWithOffset(layout, startLine)
        // Ordering the ends with min and max lets right-to-left links, whose end x lies left of
        // the start, draw the same way.
        canvas.drawLine(
            (intArrayOf(startX, endX).min().toFloat()),
            bottom.toFloat(),
            (intArrayOf(startX, endX).max().toFloat()),
            bottom.toFloat(),
            underlinePaint
        )
    }
}
