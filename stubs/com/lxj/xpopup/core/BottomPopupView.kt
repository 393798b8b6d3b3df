// Stand-in for XPopup's bottom sheet (see com/lxj/xpopup/XPopup.kt): the content sits at the
// bottom of the window in bottomPopupContainer.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    protected val bottomPopupContainer: FrameLayout = FrameLayout(context)

    override fun getPopupContentView(): View = bottomPopupContainer

    override fun initPopupContent() {
        addView(bottomPopupContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addInnerContent()
    }

    protected open fun addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), bottomPopupContainer, true)
        }
    }
}
