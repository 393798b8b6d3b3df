/*
 * Inserts a TitleBar at index 1 of the base binding's root, configures it from initTitleBar(), and
 * then hands off to initContent(). Overlays from CommBindActivity are shifted down by the status
 * bar height plus the title bar height.
 */
package com.ixvatia.base.mvvm

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ixvatia.titlebar.TitleBar

/**
 *
 * CommBindActivity 与 TitleBar 通用Activity模板
 */
abstract class CommBindTitleActivity<T : ViewBinding> : CommBindActivity<T>() {

    /**
     * The title bar is assigned in initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleBar: TitleBar

    open fun initTitleBar(): TitleBar.Builder {
        return TitleBar.Builder()
            .setTitle(title?.toString() ?: "initTitleBar(x)")
            .setBackgroundColor(resources.getColor(getStatusBarColorRes()))
    }

    override fun getTopOffset(): Float {
        // The title bar height is 0 until the bar is laid out. It is read when the overlay
        // runnable runs.
        return super.getTopOffset() + titleBar.height
    }

    override fun initView() {
        titleBar = TitleBar(this)
        baseBinding.root.addView(
            titleBar,
            1,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        titleBar.setTitleBarBuilder(initTitleBar())
        initContent()
    }

    abstract fun initContent()
}
