// Stand-in for XPopup's XPopupUtils (see com/lxj/xpopup/XPopup.kt): the size and background helpers
// the app's popups call.
package com.lxj.xpopup.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object XPopupUtils {

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** A solid drawable of [color] with the given corner radii (px), clockwise from top-left. */
    @JvmStatic
    fun createDrawable(color: Int, tlRadius: Float, trRadius: Float, brRadius: Float, blRadius: Float): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadii = floatArrayOf(tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, blRadius, blRadius)
        }
}
