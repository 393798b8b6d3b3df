/*
 * Layout helpers that give the visible top and bottom of a line for underline placement. They
 * remove the extra line spacing below inner lines and the layout's top and bottom padding at the
 * edges.
 */
package com.ixvatia.markdown.view.textview

import android.text.Layout

private const val FLOAT_ZERO = 0f
private const val FLOAT_ONE = 1f

internal fun Layout.getAdjustedLineBottom(line: Int): Int {
    val originalBottom = getCompensatedLineBottom(line)
    val ifLastLine = line == lineCount - 1

    return if (ifLastLine) originalBottom - bottomPadding else originalBottom
}


internal fun Layout.getCompensatedLineBottom(line: Int): Int {
    val originalBottom = getLineBottom(line)
    val ifLastLine = line == lineCount - 1
    val add = spacingAdd
    var bottom = originalBottom
    if ((add != FLOAT_ZERO || spacingMultiplier != FLOAT_ONE) && !ifLastLine) {
        var originalSpace = add
        if (spacingMultiplier != FLOAT_ONE) {
            val lineHeight = getLineHeight(line)
            // Recovers the space the multiplier added. With line height 40, no add and multiplier
            // 2, the space is 40 - 40/2 = 20. With add 8 and multiplier 1, a bottom of 100 becomes
            // 92.
            originalSpace = lineHeight - (lineHeight - originalSpace) / spacingMultiplier
        }
        bottom = (originalBottom - originalSpace).toInt()
    }

    return bottom
}

internal fun Layout.getLineHeight(line: Int): Int {
    return getLineTop(line + 1) - getLineTop(line)
}


internal fun Layout.getAdjustedLineTop(line: Int): Int {
    val originalTop = getLineTop(line)
    val ifFirstLine = line == 0

    return if (ifFirstLine) originalTop - topPadding else originalTop

}
