/*
 * Text view for chat answers that sets a fixed color, size and line spacing. On each draw it
 * paints underlines for link spans beneath the text, through a LinkUnderlineRenderer built from a
 * solid paint and a dashed paint.
 */
package com.ixvatia.markdown.view.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.ixvatia.markdown.R
import markdown.DpUnits

class ChatAnswerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int =
        android.R.attr.textViewStyle
) :
    AppCompatTextView(context, attrs, defStyleAttr) {


    private val linkRenderer: LinkUnderlineRenderer

    companion object {
        private const val TEXT_SIZE: Float = 16f
        private const val HEADING_TEXT_SIZE: Float = 18f

        val LINE_SPACING_PX = DpUnits.toPx(8)
        private const val LINE_SPACING_MULTIPLIER: Float = 1f // 1 is default
        private const val TEXT_COLOR: String = "#E0000000"
    }

    init {
        val underLineColor = Color.parseColor("#33000000")
        val solidPaint = Paint().apply {
            color = underLineColor
            style = Paint.Style.FILL
            // The solid and dashed strokes share one color, while the dimension resources set
            // their thickness and the dash and gap lengths.
            strokeWidth = context.resources.getDimension(R.dimen.under_line_h)
        }
        val dotPaint = Paint().apply {
            color = underLineColor
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(
                    context.resources.getDimension(R.dimen.dotted_line_w),
                    context.resources.getDimension(R.dimen.dotted_line_gap_w)
                ), 0f
            )
            strokeWidth = context.resources.getDimension(R.dimen.dotted_line_h)
        }
        linkRenderer = LinkUnderlineRenderer(solidPaint, dotPaint)

        // A transparent highlight keeps tapped link text from showing a selection tint.
        highlightColor = Color.TRANSPARENT
        setTextColor(Color.parseColor(TEXT_COLOR))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE)
        // The fixed extra spacing with a multiplier of 1 is what getCompensatedLineBottom later
        // subtracts, so underlines sit under the glyphs rather than under the gap.
        setLineSpacing(LINE_SPACING_PX.toFloat(), LINE_SPACING_MULTIPLIER)
    }

    override fun onDraw(canvas: Canvas) {
        if (text is Spanned && layout != null) {
            val xOffset = totalPaddingLeft.toFloat()
            val yOffset = totalPaddingTop.toFloat()

            val saveCount = canvas.save()
            // Layout coordinates start at the text area, so the canvas is moved by the total
            // padding. Restoring in finally keeps that shift away from super.onDraw even if
            // drawing throws.
            canvas.translate(xOffset, yOffset)
            try {
                linkRenderer.drawUnderlines(canvas, text as Spanned, layout)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
        // Drawing the text after the underlines puts the glyphs on top of them.
        super.onDraw(canvas)
    }
}
