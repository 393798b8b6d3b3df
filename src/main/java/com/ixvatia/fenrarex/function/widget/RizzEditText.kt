/*
 * An EditText that shows at most three lines and scrolls its own text. While it has text to
 * scroll, it keeps the parent from taking over the touch, and its scrollbar is shown only when
 * there is something to scroll.
 */
package com.ixvatia.fenrarex.function.widget

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatEditText

class RizzEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        maxLines = 3
        isVerticalScrollBarEnabled = true
        setScroller(Scroller(context))
        movementMethod = ScrollingMovementMethod()

        // Returning false leaves the touch to the EditText's normal handling, such as cursor
        // placement, selection and scrolling.
        setOnTouchListener { view, event ->
            if (canScrollVertically(1) || canScrollVertically(-1)) {
                // 防止父布局拦截触摸事件
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // 当内容可以滚动时显示滚动条
        isVerticalScrollBarEnabled = canScrollVertically(1) || canScrollVertically(-1)
    }
}
