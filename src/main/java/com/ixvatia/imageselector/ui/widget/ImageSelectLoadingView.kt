/*
 * Draws a spinner of 12 spokes that fade out around a circle. readAttributes loads the color,
 * start angle, stroke width and auto-start flag, then initPaint fills colors with one shade per
 * spoke. A ValueAnimator moves startAngle from 0 to 360 once a second, and onDraw draws every
 * spoke relative to that angle. Attaching the view to a window starts the animation when autoStart
 * is set, and detaching it always stops it.
 */
package com.ixvatia.imageselector.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixvatia.imageselector.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class ImageSelectLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var minAlpha = 0
    private var color = Color.argb(255, 255, 255, 255)
    private var startAngle = 0
    private val lineCount = 12

    /**
     * 360 / 12 gives 30 degrees between spokes.
     */
    private val angleStep = 360 / lineCount
    private val colors = IntArray(lineCount)
    private var strokeWidth = 0f

    private var autoStart = false

    private var paint: Paint? = null
    private var animator: ValueAnimator? = null

    init {
        readAttributes(context, attrs, defStyleAttr, 0)
    }

    private fun updateStartAngle(animator: ValueAnimator) {
        startAngle = (animator.animatedValue as Float).toInt()
        invalidate()
    }

    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val colorAlpha = Color.alpha(color)
        // With the default opaque color and minAlpha 0 this is 255 / 12 = 21.25. The loop
        // truncates it to 21, so alphas run 255, 234, down to 255 - 21 * 11 = 24.
        val alphaScale = abs((colorAlpha - minAlpha).toDouble()) / lineCount
        val colorRed = Color.red(color)
        val colorGreen = Color.green(color)
        val colorBlue = Color.blue(color)
        for (i in colors.indices) {
            val alpha = colorAlpha - alphaScale.toInt() * i
            colors[i] = Color.argb(alpha, colorRed, colorGreen, colorBlue)
        }
        paint!!.strokeCap = Paint.Cap.ROUND
    }

    private fun polarX(angle: Int, radius: Float): Float {
        return (radius * cos(angle * Math.PI / 180)).toFloat()
    }

    private fun polarY(angle: Int, radius: Float): Float {
        return (radius * sin(angle * Math.PI / 180)).toFloat()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.ImageSelectView, defStyleAttr,
            defStyleRes
        )
        color = a.getColor(R.styleable.ImageSelectView_aiv_color, color)
        startAngle = a.getInt(R.styleable.ImageSelectView_aiv_startAngle, startAngle)
        strokeWidth = a.getDimension(R.styleable.ImageSelectView_aiv_strokeWidth, strokeWidth)
        // The animation starts by itself unless the attribute is set to false.
        autoStart = a.getBoolean(R.styleable.ImageSelectView_aiv_auto_start, true)
        a.recycle()
        initPaint()
    }


    fun startAnimation() {
        if (animator == null) {
            // The null check keeps repeated calls from stacking animators. Each frame passes the
            // value, truncated to whole degrees, to updateStartAngle, which redraws the view.
            animator = ValueAnimator.ofFloat(0f, 360f)
            animator!!.duration = 1000
            animator!!.repeatCount = ValueAnimator.INFINITE
            animator!!.addUpdateListener { animation: ValueAnimator -> updateStartAngle(animation) }
            animator!!.start()
        }
    }


    fun stopAnimation() {
        if (animator != null) {
            animator!!.cancel()
            // Clearing the field lets a later startAnimation build a new animator.
            animator = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cX = width / 2
        val cY = height / 2
        // The radius is half the smaller padded dimension, while the center uses the full width
        // and height.
        val radius = min((width - paddingLeft - paddingRight).toDouble(), (height - paddingTop - paddingBottom).toDouble()).toFloat() * .5f
        if (strokeWidth == 0f) {
            // When no stroke width is set, it is computed from the first size drawn and then kept.
            // With radius 40: polarX(15, 20) is about 20 * 0.966 = 19.3, and halving that gives
            // 9.66.
            strokeWidth = polarX(angleStep / 2, radius / 2f) / 2f
        }
        paint?.strokeWidth = strokeWidth
        // Each spoke runs from half the radius out to radius minus half the stroke, so the round
        // cap ends at the radius. Spoke i sits 30 * i degrees behind startAngle, so the most
        // opaque spoke leads and the fading ones trail it.
        for (i in colors.indices) {
            paint!!.color = colors[i]
            canvas.drawLine(
                cX + polarX(startAngle - angleStep * i, radius / 2f),
                cY + polarY(startAngle - angleStep * i, radius / 2f), cX + polarX(
                    startAngle - angleStep * i,
                    radius - strokeWidth / 2f
                ), cY + polarY(startAngle - angleStep * i, radius - strokeWidth / 2f),
                paint!!
            )
        }
    }
}
