/*
 * Draws a link as small bold text centered in a filled circle badge whose width does not depend on
 * the text. Clicks are routed as in LinkTextSpan, passing the text captured at the last draw.
 */
package app.markdown.spans

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan
import android.view.View
import markdown.DpUnits
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

class PillLinkSpan(
    private val theme: MarkwonTheme,
    override val link: String,
    private val resolver: LinkResolver,
    private val density: Float
) : ReplacementSpan(), LinkSpan {
    var height = 0

    var text = ""

    private val textSize: Float = DpUnits.dp(12) * density

    private var textColor: Int = Color.parseColor("#99000000")

    private var padding: Int = DpUnits.dp(2)

    private var backgroundColor: Int = Color.parseColor("#1A000000")

    private val badgeSize = (DpUnits.dp(16) * density).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Same range check as in LinkTextSpan, with an added guard for null or empty text.
        if (text.isNullOrEmpty()) return
        if ((start or end or (end - start) or (text.length - end)) < 0) {
            return
        }

        this.text = text.subSequence(start, end).toString()

        // The text height is read before the paint switches to the badge size, so the badge
        // position can be scaled from the original line.
        val txtH = paint.fontMetrics.bottom - paint.fontMetrics.top

        val bgSize = badgeSize

        val bgMinPadding = bgSize / 2

        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD

        val newTxtH = paint.fontMetrics.bottom - paint.fontMetrics.top

        val bgStartX = x + padding

        val bgX = bgStartX + bgMinPadding

        val textW = paint.measureText(text, start, end)

        // Baseline for the badge text: the baseline offset is scaled by new over old text height,
        // moved down half the old height and up half the badge; e.g. top 0, y 30, heights 40 and
        // 20, and badge 16 give 15 + 20 - 8 = 27.
        val bgY = top + (y - top) * newTxtH / txtH + txtH / 2 - bgMinPadding
        val radius = bgMinPadding.toFloat()

        // The circle is centered a quarter of the new text height above that baseline, so it sits
        // roughly around the glyphs.
        val fm = newTxtH / 4

        canvas.drawOval(
            RectF(
                x + padding, bgY - radius - fm, x + padding + bgSize, bgY + radius - fm
            ), paint.apply {
                color = backgroundColor
            }
        )

        paint.color = textColor

        canvas.drawText(text, start, end, bgX - textW / 2, bgY, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (fm != null) {
            height = (fm.bottom - fm.top)
        }
        // The width is the badge diameter plus padding on both sides; text length has no effect on
        // it.
        return badgeSize + padding * 2
    }

    override fun onClick(widget: View) {
        if (resolver is LinkClickHandler) {
            resolver.onLinkClick(widget, link, text, this)
        } else {
            resolver.resolve(widget, link)
        }
    }
}
