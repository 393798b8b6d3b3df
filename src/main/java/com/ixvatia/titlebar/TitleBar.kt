package com.ixvatia.titlebar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A page's title bar: one line of centred title text on a coloured bar. Pages describe it with a
 * Builder and hand that to setTitleBarBuilder; values left out of the Builder keep the bar's current
 * look.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        typeface = Typeface.DEFAULT_BOLD
    }

    init {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics).toInt()
        titleView.setPadding(padding, padding, padding, padding)
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** The title shown now. */
    val title: CharSequence
        get() = titleView.text

    fun setTitleBarBuilder(builder: Builder) {
        builder.title?.let { titleView.text = it }
        builder.titleColor?.let { titleView.setTextColor(it) }
        builder.backgroundColor?.let { setBackgroundColor(it) }
    }

    class Builder {
        internal var title: CharSequence? = null
        internal var titleColor: Int? = null
        internal var backgroundColor: Int? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        /** A colour value, not a resource id. */
        fun setTitleColor(color: Int) = apply { this.titleColor = color }

        /** A colour value, not a resource id. */
        fun setBackgroundColor(color: Int) = apply { this.backgroundColor = color }
    }
}
