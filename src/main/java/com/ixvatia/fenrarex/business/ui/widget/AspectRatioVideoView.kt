/*
 * A VideoView that keeps the width from the normal measure pass and replaces the height with a
 * 16:9 height, ignoring the height spec.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class AspectRatioVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VideoView(context, attrs) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        // For example, a width of 1080 gives 1080 / 1.7778 = 607.5, truncated to 607; a width of
        // zero keeps the normal measurement.
        if (measuredWidth > 0) {
            // 根据实际宽度计算高度
            val newHeight = (measuredWidth / (16f / 9f)).toInt()
            setMeasuredDimension(measuredWidth, newHeight)
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }


}
