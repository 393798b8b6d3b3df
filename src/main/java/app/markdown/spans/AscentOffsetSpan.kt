/*
 * Forces each line it covers to be offset pixels tall, all above the baseline, so an otherwise
 * empty line becomes a fixed-height gap.
 */
package app.markdown.spans

import android.graphics.Paint
import android.text.style.LineHeightSpan

class AscentOffsetSpan(val offset: Int) : LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        fm.ascent = -offset
        fm.descent = 0
        fm.top = fm.ascent
        fm.bottom = 0
    }
}
