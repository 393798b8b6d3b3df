/*
 * A TextView that shows its text followed by a blinking icon, drawn by one BlinkingImageSpan that
 * is reused across calls. startBlink and stopBlink pass through to that span and do nothing until
 * setBlinkingText has created it with a nonzero drawable id.
 */
package com.ixvatia.fenrarex.function.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class KeyboardBlinkingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var blinkSpan: BlinkingImageSpan? = null

    fun setBlinkingText(text: String, drawableResId: Int) {
        // Two spaces are added. The span covers only the last one, and the other stays as a gap
        // between the text and the icon.
        val content = "$text  "
        val spannable = SpannableString(content)

        if (drawableResId != 0) {
            val drawable = ContextCompat.getDrawable(context, drawableResId)?.apply {
                // The span draws using the drawable's bounds, so they are set to its intrinsic
                // size here.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            // The span is created only once, so later calls with another drawable id still show
            // the first drawable.
            if (blinkSpan == null) {
                blinkSpan = BlinkingImageSpan(context, drawable!!, this)
            }
            spannable.setSpan(blinkSpan, spannable.length - 1, spannable.length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        setText(spannable)
    }

    fun startBlink() {
        blinkSpan?.startBlink()
    }

    fun stopBlink() {
        blinkSpan?.stopBlink()
    }

}
