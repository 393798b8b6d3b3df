package app.markdown.spans

import android.graphics.Paint
import spacer.BaseSpacerSpan
import markdown.DpUnits
import core.Theme
import image.ImageSource

class ThemedSpacerSpan(
    val theme: Theme,
    drawable: ImageSource,
    val size: Int,
    val isInline: Boolean
) : BaseSpacerSpan(theme, drawable, size, isInline) {
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Uses the image's sizing value, truncated; a null anywhere in that chain falls back to 16
        // dp.
        return drawable.metrics?.sizing?.value?.toInt() ?: DpUnits.dp(16)
    }
}
