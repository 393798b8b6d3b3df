// Stand-in for XPopup's popup base (see com/lxj/xpopup/XPopup.kt): the popup is a full-window layer
// laid over the activity's content. show() inflates getImplLayoutId() once (then onCreate) and
// lays the layer on top (then onShow); a tap outside the content or Back dismisses it as the
// settings say; dismiss() takes it away again.
package com.lxj.xpopup.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo: PopupInfo = PopupInfo()

    /**
     * XPopup's own window for popups not in view mode. This stand-in always lays the popup in the
     * activity's content (like XPopup's view mode), so there is none.
     */
    var dialog: android.app.Dialog? = null

    private var created = false
    private var showing = false
    private var backCallback: OnBackPressedCallback? = null

    /** The layout of the popup's content. */
    protected open fun getImplLayoutId(): Int = 0

    /** The view holding the content, once created. */
    open fun getPopupContentView(): View? = if (childCount > 0) getChildAt(0) else null

    /** The popup's own content view (the first child of the content holder). */
    val popupImplView: View
        get() = (getPopupContentView() as ViewGroup).getChildAt(0)

    /** Inflates the content into this layer; subclasses place it. */
    protected open fun initPopupContent() {
        if (getImplLayoutId() != 0) {
            val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            addView(content, LayoutParams(content.layoutParams).apply { gravity = android.view.Gravity.CENTER })
        }
    }

    /** Once, after the content is inflated. */
    protected open fun onCreate() {}

    /** Once after onCreate when the popup is set to the dark theme. */
    protected open fun applyDarkTheme() {}

    /** Each time the popup is shown. */
    protected open fun onShow() {}

    /** Each time the popup is dismissed. */
    protected open fun onDismiss() {}

    /** When the popup is dismissed for good (isDestroyOnDismiss). */
    protected open fun onDestroy() {}

    /** Back while showing: true when the popup handled it itself. */
    open fun onBackPressed(): Boolean = false

    fun isShow(): Boolean = showing

    fun isDismiss(): Boolean = !showing

    open fun show(): BasePopupView {
        if (showing) return this
        val activity = findActivity(context) ?: return this
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return this
        if (!created) {
            created = true
            initPopupContent()
            onCreate()
            if (popupInfo.isDarkTheme) applyDarkTheme()
        }
        if (popupInfo.hasShadowBg) setBackgroundColor(popupInfo.shadowBgColor ?: SHADOW_COLOR) else setBackgroundColor(Color.TRANSPARENT)
        (parent as? ViewGroup)?.removeView(this)
        root.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showing = true
        if (activity is ComponentActivity) {
            backCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!onBackPressed() && popupInfo.isDismissOnBackPressed) dismiss()
                }
            }.also { activity.onBackPressedDispatcher.addCallback(it) }
        }
        onShow()
        return this
    }

    open fun dismiss() {
        if (!showing) return
        showing = false
        backCallback?.remove()
        backCallback = null
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        popupInfo.xPopupCallback?.onDismiss(this)
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews()
            created = false
            onDestroy()
        }
    }

    /** What a tap outside the content does when the settings allow it. */
    open fun dismissOrHideSoftInput() {
        dismiss()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (popupInfo.isTouchThrough) return false
        if (event?.action == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            val rect = Rect()
            val content = getPopupContentView()
            content?.getHitRect(rect)
            if (content == null || !rect.contains(event.x.toInt(), event.y.toInt())) {
                dismissOrHideSoftInput()
            }
        }
        return true
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    private companion object {
        val SHADOW_COLOR = Color.parseColor("#7F000000")
    }
}
