// Stand-in for XPopup's popup attached to a view (see com/lxj/xpopup/XPopup.kt): the content is
// placed under popupInfo.atView, offsetY pixels lower.
package com.lxj.xpopup.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

abstract class AttachPopupView(context: Context) : BasePopupView(context) {
    protected val attachPopupContainer: FrameLayout = FrameLayout(context)

    override fun getPopupContentView(): View = attachPopupContainer

    override fun initPopupContent() {
        addView(attachPopupContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), attachPopupContainer, true)
        }
    }

    override fun onShow() {
        super.onShow()
        doAttach()
    }

    /** Moves the content under the anchor view. */
    protected open fun doAttach() {
        val anchor = popupInfo.atView ?: return
        val anchorPos = IntArray(2).also { anchor.getLocationInWindow(it) }
        val selfPos = IntArray(2).also { getLocationInWindow(it) }
        attachPopupContainer.translationX = (anchorPos[0] - selfPos[0]).toFloat()
        attachPopupContainer.translationY = (anchorPos[1] - selfPos[1] + anchor.height + popupInfo.offsetY).toFloat()
    }
}
