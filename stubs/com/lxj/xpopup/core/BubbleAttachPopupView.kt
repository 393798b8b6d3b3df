// Stand-in for XPopup's bubble popup (see com/lxj/xpopup/XPopup.kt): the content sits under its
// anchor view in a bubble, a rounded box in the bubble colour with an arrow on top pointing up at
// the anchor; the setters size the box corners and the arrow.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

abstract class BubbleAttachPopupView(context: Context) : AttachPopupView(context) {
    private val bubble = BubbleDrawable()

    init {
        attachPopupContainer.background = bubble
    }

    fun setBubbleBgColor(color: Int) = apply { bubble.paint.color = color; bubble.invalidateSelf() }

    fun setBubbleRadius(radius: Int) = apply { bubble.radius = radius.toFloat(); bubble.invalidateSelf() }

    fun setArrowWidth(width: Int) = apply { bubble.arrowWidth = width.toFloat(); bubble.invalidateSelf() }

    fun setArrowHeight(height: Int) = apply {
        bubble.arrowHeight = height.toFloat()
        // The arrow takes the top of the box, so the content starts under it.
        attachPopupContainer.setPadding(0, height, 0, 0)
    }

    fun setArrowRadius(radius: Int) = apply { bubble.arrowRadius = radius.toFloat(); bubble.invalidateSelf() }

    private class BubbleDrawable : Drawable() {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        var radius = 0f
        var arrowWidth = 0f
        var arrowHeight = 0f
        var arrowRadius = 0f

        override fun draw(canvas: Canvas) {
            val b = bounds
            canvas.drawRoundRect(RectF(b.left.toFloat(), b.top + arrowHeight, b.right.toFloat(), b.bottom.toFloat()), radius, radius, paint)
            if (arrowHeight <= 0f || arrowWidth <= 0f) return
            val tipX = b.exactCenterX()
            val path = Path().apply {
                moveTo(tipX - arrowWidth / 2, b.top + arrowHeight)
                lineTo(tipX, b.top.toFloat())
                lineTo(tipX + arrowWidth / 2, b.top + arrowHeight)
                close()
            }
            paint.pathEffect = if (arrowRadius > 0f) android.graphics.CornerPathEffect(arrowRadius) else null
            canvas.drawPath(path, paint)
            paint.pathEffect = null
        }

        override fun setAlpha(alpha: Int) { paint.alpha = alpha }

        override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
