/*
 * Extension helpers for Android views: press feedback by scaling or by a pressed-state background,
 * click debouncing, larger touch areas through the parent's TouchDelegate, visibility shortcuts,
 * and finding the Fragment or LifecycleOwner that hosts a view. The fragment lookup relies on
 * getAncestors for the parent chain. expandTouchArea installs one ExpandedTouchDelegate per parent
 * and adds each view's rect to it after layout.
 */
package app.ui.ext

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.coordinatorlayout.widget.ViewGroupUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixvatia.base.R

@SuppressLint("ClickableViewAccessibility")
fun View.addPressScaleEffect(scale: Float = 0.8f, duration: Long = 100L, view: View = this, anim: Boolean = false) {
    // The listener replaces any earlier touch listener on this view. anim becomes shrinkOnRelease,
    // so by default the view is not animated back on release.
    setOnTouchListener(PressScaleTouchListener(animatedView = view, scale = scale, duration = duration, shrinkOnRelease = anim, touchedView = this))
}

@SuppressLint("CheckResult")
fun View.setOnDebouncedClickListener(function: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime = getTag(R.id.id_tag_click)
            val currentTime = SystemClock.elapsedRealtime()
            // The last accepted click time is kept as a view tag, and a click counts only if more
            // than 600 ms have passed. For example, with clicks at 1000 and 1500 ms only the first
            // runs, because the tag is updated on accepted clicks alone.
            if (lastClickTime == null || (currentTime - lastClickTime.toString().toLong()) > 600) {
                setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                function(v)
            }
        }
    })
}

@Suppress("DEPRECATION")
@SuppressLint("RestrictedApi")
fun expandTouchArea(view: View?, horizontal: Int, vertical: Int) {
    view ?: return
    val parent = view.parent as? ViewGroup ?: return

    // The delegate is created once per parent; later calls for other children only add their rects
    // to it.
    if (parent.touchDelegate == null) {
        parent.touchDelegate = ExpandedTouchDelegate(view = view)
    }
    // Posted so the view is laid out before its bounds are read.
    view.post {
        updateTouchDelegateRect(parent, view, horizontal, vertical)
    }
}

private fun updateTouchDelegateRect(parentView: ViewGroup, view: View, horizontal: Int, vertical: Int) {
    val rect = android.graphics.Rect()
    ViewGroupUtils.getDescendantRect(parentView, view, rect)
    // Negative insets grow the rect: horizontal bounds 100..200 with horizontal 20 become 80..220.
    rect.inset(-horizontal, -vertical)
    (parentView.touchDelegate as? ExpandedTouchDelegate)?.touchRects()?.put(view, rect)
}

inline fun <reified T> View.parentAs(): T? {
    val parentView = parent as? View ?: return null
    return if (parentView is T) parentView else null
}

fun View?.getLifecycleOwner(): LifecycleOwner? {
    // Tries the hosting fragment first, then the view's own context, then the parent's context.
    return this?.getContainingFragment()
        ?: (this?.context as? LifecycleOwner)
        ?: ((this?.parent as? View)?.context as? LifecycleOwner)
}
fun View?.getContainingFragment(): Fragment? {
    val activity = this?.context as? FragmentActivity ?: return null
    val ancestors = getAncestors()
    val fragmentList = mutableListOf<Fragment>()
    val fragments = activity.supportFragmentManager.fragments
    fragmentList.addAll(fragments)
    fragments.forEach {
        fragmentList.addAll(it.collectChildFragments())
    }
    if (fragmentList.isNotEmpty())
    // Walks from the end, so child fragments, added after the top-level ones, are checked before
    // their parents. The first fragment whose root view is an ancestor wins.
    for (i in (fragmentList.size - 1).downTo(0)) {
        val fragment = fragmentList[i]
        if (ancestors.contains(fragment.view)) {
            return fragment
        }
    }
    return null
}


fun View?.getAncestors(): List<View> {
    return this@getAncestors?.parent?.run {
        val ancestors = mutableListOf<View>()
        var parentView: View? = this as? View
        repeat(Integer.MAX_VALUE) {
            // Stops at the first parent that is not a View; the list starts with the direct
            // parent, not the view itself.
            val current = parentView ?: return@run ancestors
            ancestors.add(current)
            parentView = current.parent as? View
        }
        ancestors
    } ?: mutableListOf()
}

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun View.isInvisible(): Boolean {
    return this.visibility == View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * 给View添加按压效果，仅适用于背景是图片的情况
 * 它会修改背景Drawable，比较耗费内存，需要在合理情况下使用
 * @param alpha 透明度，范围从0到1，值越小越透明
 */
fun View.setPressedBackgroundAlpha(alpha: Float = 0.6f) {
    val originDrawable = this.background
    if (originDrawable !is BitmapDrawable) {
        return
    }
    // 计算透明度值（0~255）
    val colorAlpha = (0xFF * alpha.coerceIn(0f, 1f)).toInt()

    // 创建原始 Drawable 的副本（避免直接修改原始资源）
    val originalBitmap = originDrawable.bitmap
    val copyBitmap = originalBitmap.copy(originalBitmap.config, true)
    val newDrawable = BitmapDrawable(this.resources, copyBitmap)
    newDrawable.alpha = colorAlpha
    // 构建 StateListDrawable
    val releasedDrawable = StateListDrawable().apply {
        // StateListDrawable uses the first matching state, so the pressed state must come before
        // the empty state, which matches any state.
        addState(intArrayOf(android.R.attr.state_pressed), newDrawable)
        addState(intArrayOf(), originDrawable)
    }

    // 设置到 View 背景
    this.background = releasedDrawable
}

fun View.removeFromParent() {
    (this.parent as? ViewManager)?.removeView(this)
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun View.setVisibleOrGone(value: Boolean) {
    if (value) {
        setVisible()
    } else {
        setGone()
    }
}

fun View.setVisibleOrInvisible(value: Boolean) {
    if (value) {
        setVisible()
    } else {
        setInvisible()
    }
}

/**
 * 通过父 View 的 TouchDelegate 向四周扩大点击区域
 */
@Deprecated(message = "废弃方法", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("expand"))
fun View.expansionCheckBoxTouchRect(increaseRang: Int = 50) {
    post {
        val parent = parent as? View ?: return@post
        val rect = Rect()
        getHitRect(rect)
        rect.top -= increaseRang
        rect.bottom += increaseRang
        rect.left -= increaseRang
        rect.right += increaseRang
        val touchDelegate = TouchDelegate(rect, this)
        // Replaces whatever touch delegate the parent had, so only this view's enlarged rect is
        // handled.
        if (View::class.java.isInstance(parent)) {
            parent.touchDelegate = touchDelegate
        }
    }
}
