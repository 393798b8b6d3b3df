/*
 * Gives how far a NestedScrollView has scrolled, as a percentage of its first child's scrollable
 * range, rounded to two decimals.
 */
package app.ui.ext

import androidx.core.widget.NestedScrollView

fun NestedScrollView.scrollProgressPercent(): Float {
    val scrollY = getScrollY()
    val maxScrollY = getChildAt(0).height - height
    // For example, scrollY 150, a child height of 1000 and a view height of 400 give 150 / 600 *
    // 100 = 25.0. Content no taller than the view gives 0.
    val progress = if (maxScrollY > 0) {
        scrollY.toFloat() / maxScrollY * 100
    } else {
        0f
    }
    return kotlin.math.round(progress * 100) / 100f
}
