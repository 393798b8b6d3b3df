package markdown

import android.content.res.Resources

object DpUnits {
    /**
     * A length in dp; callers that need pixels scale it by the display density.
     */
    fun dp(value: Int): Int = value

    /**
     * The length of dp units in pixels at the system display density, rounded.
     */
    fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
