/*
 * Draws a link as colored text followed by an optional square icon, and on click hands the link to
 * the resolver, together with the last drawn text when the resolver is a LinkClickHandler. The
 * text is captured during draw, so before the first draw it is empty.
 */
package app.markdown.spans

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.view.View
import markdown.DpUnits
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

class LinkTextSpan(
    private val theme: MarkwonTheme,
    override val link: String,
    private val resolver: LinkResolver,
    private val density: Float,
    private val drawable: Drawable?
) : ReplacementSpan(), LinkSpan {

    var text = ""

    private var textColor: Int = Color.parseColor("#554ACF")

    private val iconSize = (DpUnits.dp(10) * density).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The bitwise OR is negative when any of start, end, the range length or the remaining
        // length is negative, so a bad range draws nothing.
        if ((start or end or (end - start) or (text.length - end)) < 0) {
            return
        }

        this.text = text.subSequence(start, end).toString()

        paint.color = textColor

        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // draw the icon after the text
        val restoreCount = canvas.save()
        try {
            // The icon sits right after the measured text, with its top aligned to the line top.
            canvas.translate(x + paint.measureText(text, start, end), top.toFloat())
            drawable?.setBounds(0, 0, iconSize, iconSize)
            drawable?.draw(canvas)
        } finally {
            canvas.restoreToCount(restoreCount)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The width is the text width plus the icon width, rounded by adding 0.5 before
        // truncation; fm is left unchanged, so line height follows the text.
        return (paint.measureText(text, start, end) + iconSize + 0.5f).toInt()
    }

    override fun onClick(widget: View) {
        if (resolver is LinkClickHandler) {
            resolver.onLinkClick(widget, link, text, this)
        } else {
            resolver.resolve(widget, link)
        }
    }
}
