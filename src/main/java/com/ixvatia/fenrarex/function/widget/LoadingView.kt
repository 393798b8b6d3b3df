/*
 * A fixed-size spinner that draws a 300-degree ring arc coloured by a sweep gradient. It turns the
 * whole canvas by sweepAngle, which an ObjectAnimator runs from 0 to 360 every 2 seconds without
 * end. The view always measures SIZE_DP dp square, whatever its parent asks. startAnimation and
 * stopAnimation control the animator built in init.
 */
package com.ixvatia.fenrarex.function.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

class LoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        const val SIZE_DP = 43
    }

    private var paint: Paint? = null
    private var bounds: RectF? = null
    private var animator: ObjectAnimator? = null

    /**
     * The ObjectAnimator finds this property by the name "sweepAngle" through its setter, so
     * renaming it stops the animation. The setter's invalidate call redraws the view on every
     * frame.
     */
    var sweepAngle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var sizePx: Int = 0

    init {
        initPaint(context)
    }

    private fun initPaint(context: Context) {
        // 计算 43dp 转换为 px
        sizePx = (SIZE_DP * context.resources.displayMetrics.density).toInt()

        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            val widthInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
            )
            strokeWidth = widthInPixels
            // The gradient is centred at half of sizePx, which matches the view centre because
            // onMeasure fixes both sides to sizePx.
            shader = SweepGradient(
                sizePx / 2f,
                sizePx / 2f,
                intArrayOf(Color.parseColor("#283048"), Color.parseColor("#859398")),
                null
            )
        }

        // 初始化圆弧区域
        bounds = RectF(
            0f,
            0f,
            sizePx.toFloat(),
            sizePx.toFloat(),
        )

        // 动画
        animator = ObjectAnimator.ofFloat(this, "sweepAngle", 0f, 360f).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            // One turn takes 2000 ms at constant speed, and the animation restarts from 0 each
            // time.
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    fun startAnimation() {
        animator!!.start()
    }

    fun stopAnimation() {
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // The arc always spans 0 to 300 degrees, so the gap appears to spin only because the
        // canvas is rotated about the view centre.
        canvas.rotate(sweepAngle, (width / 2).toFloat(), (height / 2).toFloat())
        canvas.drawArc(bounds!!, 0f, 300f, false, paint!!)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both measure specs are ignored, so layout parameters cannot make the view larger or
        // smaller.
        setMeasuredDimension(sizePx, sizePx)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replaces the rectangle set in initPaint with one inset 10 px on each side. This leaves
        // room for the stroke, which extends half its width outside the arc's path.
        bounds!!.set(10f, 10f, (w - 10).toFloat(), (h - 10).toFloat())
    }
}
