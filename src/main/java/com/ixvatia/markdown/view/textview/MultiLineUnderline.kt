/*
 * Draws a link underline across several lines in three parts, all at each line's adjusted bottom.
 * The first line runs from the link start to the line's trailing edge, each inner line runs full
 * width, and the last line runs from the leading edge to the link end.
 */
package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

internal class MultiLineUnderline(horizontalOffset: Int, verticalOffset: Int) :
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
        val p = layout.getParagraphDirection(startLine)
        // Paragraph direction -1 means right to left, which flips which line edge ends the first
        // part and starts the last.
        val isRTL = p == -1

        val firstStartX: Int =
            if (isRTL) (layout.getLineLeft(startLine) - horizontalOffset).toInt() else (layout.getLineRight(
                startLine
            ) + horizontalOffset).toInt()
        val firstLineBottom = getBottomWithOffset(layout, startLine)
        this.drawStartSegment(
            underlinePaint,
            canvas,
            startX,
            getTopWithOffset(layout, startLine),
            firstStartX,
            firstLineBottom
        )

        // The range is empty when the link spans only two lines, so only the first and last parts
        // are drawn.
        for (i in startLine + 1..<endLine) {
            val lineTop = getTopWithOffset(layout, i)
            val lineBottom = getBottomWithOffset(layout, i)

            // Inner lines start at the left edge, less the offset, plus firstLineW0, the x of the
            // first line's first character.
            val middleStartX = layout.getLineLeft(i).toInt() - horizontalOffset + firstLineW0.toInt()
            val distX = layout.getLineRight(i).toInt() + horizontalOffset

            this.drawMiddleSegment(
                underlinePaint,
                canvas,
                middleStartX,
                lineTop,
                distX,
                lineBottom
            )
        }

        val lastDistX =
            (if (isRTL) (layout.getLineRight(endLine) + horizontalOffset) else (layout.getLineLeft(
                endLine
            ) - horizontalOffset)).toInt()
        // Despite its name this holds the last line's bottom, where the last part is drawn like
        // all the others.
        val lastSegTop = getBottomWithOffset(layout, endLine)

        this.drawEndSegment(
            underlinePaint,
            canvas,
            lastDistX + firstLineW0.toInt(),
            getTopWithOffset(layout, endLine),
            endX,
            lastSegTop
        )
    }

    fun drawEndSegment(
        underlinePaint: Paint,
        canvas: Canvas,
        startX: Int,
        segTop: Int,
        endX: Int,
        segBottom: Int
    ) {
        // min and max order the ends, so an end x left of the start, as in right-to-left text,
        // still draws the same line.
        canvas.drawLine(
            (intArrayOf(startX, endX).min().toFloat()),
            segBottom.toFloat(),
            (intArrayOf(startX, endX).max().toFloat()),
            segBottom.toFloat(),
            underlinePaint
        )
    }

    fun drawMiddleSegment(
        underlinePaint: Paint,
        canvas: Canvas,
        startX: Int,
        segTop: Int,
        endX: Int,
        segBottom: Int
    ) {
        // Unlike the edge parts, this part uses its ends as given.
        canvas.drawLine(
            startX.toFloat(),
            segBottom.toFloat(),
            endX.toFloat(),
            segBottom.toFloat(),
            underlinePaint
        )
    }

    fun drawStartSegment(
        underlinePaint: Paint,
        canvas: Canvas,
        startX: Int,
        segTop: Int,
        endX: Int,
        segBottom: Int
    ) {
        canvas.drawLine(
            (intArrayOf(startX, endX).min().toFloat()),
            segBottom.toFloat(),
            (intArrayOf(startX, endX).max().toFloat()),
            segBottom.toFloat(),
            underlinePaint
        )
    }
}
