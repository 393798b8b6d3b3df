/*
 * Async drawable span whose reported size comes from the drawable's declared image width.
 */
package app.markdown.spans

import android.graphics.Paint
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import markdown.DpUnits

class ThemedSpacerSpan(
    val theme: MarkwonTheme,
    drawable: AsyncDrawable,
    val size: Int,
    val isInline: Boolean
) : AsyncDrawableSpan(theme, drawable, size, isInline) {
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Uses the width value as given, falling back to DpUnits.dp(16) when there is no image
        // size or width; fm is not modified here.
        return drawable.imageSize?.width?.value?.toInt() ?: DpUnits.dp(16)
    }
}
