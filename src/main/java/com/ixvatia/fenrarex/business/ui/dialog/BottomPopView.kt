/*
 * A bottom sheet base popup that puts a subclass's layout (from getImplLayoutId) under a small
 * drag handle bar, in a vertical column centred horizontally. It also paints the popup with a
 * background colour whose top two corners use the configured border radius. addInnerContent builds
 * the view tree, and initPopupContent applies the background once the base class setup has run.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.ixvatia.fenrarex.R

open class BottomPopView(context: Context) : BottomPopupView(context) {
    override fun initPopupContent() {
        super.initPopupContent()
        applyBackground()
    }

    override fun addInnerContent() {
        // The handle bar is 40dp wide and 5dp tall and sits 10dp below the top of the sheet;
        // values are converted to pixels for the current screen density.
        val lp = FrameLayout.LayoutParams(XPopupUtils.dp2px(context, 40f), XPopupUtils.dp2px(context, 5f))
        lp.topMargin = XPopupUtils.dp2px(context, 10f)
        //设置顶部拉拉条
        val topView: View = ImageView(context)
        topView.setBackgroundResource(R.drawable.shape_color_1f0000_8)
        // Inflated with attachToRoot false so it can be added to the column below the handle
        // instead of directly to the container.
        val body = LayoutInflater.from(context).inflate(getImplLayoutId(), bottomPopupContainer, false)
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        linearLayout.addView(topView, lp)
        linearLayout.addView(body)
        bottomPopupContainer.addView(linearLayout)
    }

    // 自定义背景色圆角的实现
    open fun getBackgroundColor(): Int {
        // Returns a colour resource id, not a colour value; subclasses override it and
        // applyBackground resolves it through resources.
        return R.color.white
    }

    private fun applyBackground() {
        // Only the two top corners take popupInfo.borderRadius; the bottom corners get 0, so the
        // sheet meets the screen edge square.
        popupImplView.background = XPopupUtils.createDrawable(
            resources.getColor(getBackgroundColor()),
            popupInfo.borderRadius, popupInfo.borderRadius, 0f, 0f
        )
    }

}
