/*
 * Draws underlines for YUnderlineLinkSpan links in a text layout. It picks a solid or a dashed
 * paint for each span according to LinkRules, then hands the span's line range and edge x
 * positions to a single-line or multi-line drawer.
 */
package com.ixvatia.markdown.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import com.ixvatia.markdown.span.YUnderlineLinkSpan
import app.markdown.LinkRules

class LinkUnderlineRenderer(
    val underlinePaint: Paint,
    private val dottedLinePaint: Paint,
    private val horizontalOffset: Int = 0,
    private val verticalOffset: Int = 0
) {

    /**
     * Each drawer is built lazily once and reused for every span, since it holds only the offsets.
     */
    private val singleLineDrawer by lazy {
        return@lazy SingleLineUnderline(
            horizontalOffset,
            verticalOffset
        )
    }

    private val multiLineDrawer by lazy {
        return@lazy MultiLineUnderline(
            horizontalOffset,
            verticalOffset
        )
    }

    fun drawUnderlines(canvas: Canvas, text: Spanned, layout: Layout) {
        val spans = text.getSpans(0, text.length, YUnderlineLinkSpan::class.java)

        spans.forEach { span ->

            val linkStr = span.link
            // Links that match neither rule get no underline, and the lambda return moves on to
            // the next span.
            val paint =
                when {
                    LinkRules.isBaikeLink(linkStr) -> underlinePaint
                    LinkRules.isMarkingLink(linkStr) -> dottedLinePaint
                    else -> return@forEach
                }

            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val startLine = layout.getLineForOffset(start)
            val endLine = layout.getLineForOffset(end)

            // 获取链接起点和终点的x坐标
            val pStart =
                (layout.getPrimaryHorizontal(start) + layout.getParagraphDirection(startLine) * -1 * horizontalOffset).toInt()
            // Paragraph direction is 1 or -1, so the start edge moves back and the end edge moves
            // forward by horizontalOffset in reading order. With offset 4 in left-to-right text, x
            // 10 to 50 becomes 6 to 54.
            val pEnd =
                (layout.getPrimaryHorizontal(end) + layout.getParagraphDirection(endLine) * (horizontalOffset)).toInt()

            val lineStart = layout.getLineStart(startLine)
            //判断是否是去首个字符
            val firstLineW0 = layout.getPrimaryHorizontal(lineStart).let {
                try {
                    val res = layout.getPrimaryHorizontal(lineStart + 1)
                    //异常
                    if (it > res) 0f else it
                } catch (e: Exception) {
                    it
                }
            }

            var lineDrawer = getMultiLineDrawer()
            if (startLine == endLine)
                lineDrawer = getSingleLineDrawer()

            lineDrawer.drawUnderline(
                paint,
                canvas,
                layout,
                startLine,
                endLine,
                pStart,
                pEnd,
                firstLineW0
            )
        }
    }

    private fun getMultiLineDrawer(): UnderlineDrawer {

        return multiLineDrawer
    }

    private fun getSingleLineDrawer(): UnderlineDrawer {

        return singleLineDrawer
    }
}
