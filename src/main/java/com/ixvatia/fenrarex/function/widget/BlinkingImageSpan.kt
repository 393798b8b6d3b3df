/*
 * Draws an image inside a line of text and makes it fade out and back in without end. The fade
 * works by animating the drawable's alpha and telling the host TextView to repaint on each frame.
 * The animator is built once per span and driven by startBlink and stopBlink, while draw places
 * the drawable in the line on every repaint.
 */
package com.ixvatia.fenrarex.function.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.widget.TextView

class BlinkingImageSpan(
    context: Context,
    drawable: Drawable,
    private val textView: TextView
) : ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE) {

    private val blinkAnimator: ValueAnimator

    init {
        // Alpha runs from 1 to 0 over 500 ms and then reverses, so one full fade-out-and-back
        // cycle takes 1000 ms.
        blinkAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                drawable.alpha = ((animation.animatedValue as Float) * 255).toInt()
                // The new alpha only reaches the screen once the text that holds the span is drawn
                // again.
                textView.invalidate()
            }
        }
    }

    fun startBlink() {
        // Without this guard, a second call would restart the cycle from full opacity.
        if (!blinkAnimator.isRunning) {
            blinkAnimator.start()
        }
    }

    fun stopBlink() {
        blinkAnimator.cancel()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val textHeight = bottom - top
        // Centres the drawable in the line and then shifts it down by a sixth of its height. For
        // top 0, bottom 60 and a drawable 30 high: (60 - 30) / 2 + 0 + 30 / 6 = 15 + 5 = 20. The
        // sixth uses integer division.
        val transY = (textHeight - drawable.bounds.height()).toFloat() / 2 + top + drawable.bounds.height() / 6

        canvas.save()
        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restore()
    }
}
