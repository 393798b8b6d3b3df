// Stand-in for XPopup's XPopupUtils (see com/lxj/xpopup/XPopup.kt): the size helper the app's popups call.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    /** dp in pixels for the context's screen density, rounded. */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
