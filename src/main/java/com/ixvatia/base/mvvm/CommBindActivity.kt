/*
 * Adds a loading spinner and an error or no-data overlay on top of the activity's content
 * container. Each public show or hide call first cancels the queued show and hide runnables of the
 * same kind, then posts a new one to the container. As a result, only the latest request of each
 * kind runs, on a later pass of the main-thread queue. The posted work builds each overlay once,
 * reuses it afterwards, and adds it only while it has no parent. Hiding only detaches the overlay.
 * Subclasses shape it through the open getters for offset, width, gravity and color, and onDestroy
 * drops anything still queued.
 */
package com.ixvatia.base.mvvm

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.NetworkUtils
import com.ixvatia.base.R
import app.ui.ext.colorCompat
import app.ui.ext.contentContainer
import app.ui.ext.contentContext
import app.ui.ext.removeFromParent
import statusbar.statusBarHeight

/**
 * activity
 */
abstract class CommBindActivity<T : ViewBinding> : BaseBindActivity<T>() {

    //data view
    private var loadingView: ProgressBar? = null
    private var errorView: TextView? = null

    /**
     * Keeps the last posted runnable of each kind so that a later call can remove it from the
     * container's queue before posting its own.
     */
    private var showLoadingRunnable: Runnable? = null
    private var showErrorRunnable: Runnable? = null
    private var hideLoadingRunnable: Runnable? = null
    private var hideErrorRunnable: Runnable? = null

    /**
     * 是否需要释放FragmentManager中的所有fragment
     */
    open val shouldRemoveFragments: Boolean
        get() = true

    /**
     * The message and retry callback are captured in the runnable and reach startErrorView only
     * when the container runs it. A hideErrorView issued before that cancels this show.
     */
    fun showErrorView(
        msg: String? = "",
        onRetryClick: (() -> Unit)? = null
    ) {
        // 取消之前的显示动作
        cancelErrorCallbacks()
        // 创建并安排新的显示动作
        showErrorRunnable = Runnable {
            postErrorView(msg, onRetryClick)
        }
        contentContainer().post(showErrorRunnable)
    }

    /**
     * The offset, width, gravity and color are read when the runnable runs, not when showErrorView
     * was called, so they reflect the container at that moment.
     */
    private fun postErrorView(msg: String?, onRetryClick: (() -> Unit)?) {
        startErrorView(
            msg, getTopOffset(), getContainerWidth(),
            getErrorGravity(), getErrorBackgroundColor(), onRetryClick
        )
    }

    private fun hideErrorViewNow() {
        errorView?.removeFromParent()
    }

    fun showLoadingView(msg: String = "") {
        // 取消之前的显示动作
        cancelLoadingCallbacks()
        // 创建并安排新的显示动作
        showLoadingRunnable = Runnable {
            postLoadingView(msg)
        }
        contentContainer().post(showLoadingRunnable)
    }

    /**
     * No gravity or background is passed here, so startLoadingView falls back to getErrorGravity()
     * and a color of 0, which is transparent.
     */
    private fun postLoadingView(msg: String) {
        startLoadingView(
            msg = msg,
            topOffset = getTopOffset(),
            minSize = resources.getDimensionPixelSize(R.dimen.loading_view_size)
        )
    }

    /**
     * This also cancels a pending show, so a show followed at once by a hide leaves no spinner on
     * screen.
     */
    fun hideLoadingView() {
        // 取消之前的隐藏动作
        cancelLoadingCallbacks()
        // 创建并安排新的隐藏动作
        hideLoadingRunnable = Runnable {
            hideLoadingViewNow()
        }
        contentContainer().post(hideLoadingRunnable)
    }

    private fun hideLoadingViewNow() {
        loadingView?.removeFromParent()
    }

    /**
     * 取消所有等待中的显示或隐藏动作
     */
    fun cancelPendingCallbacks() {
        cancelLoadingCallbacks()
        cancelErrorCallbacks()
    }

    /**
     * 取消错误视图显示和隐藏动作
     */
    fun cancelErrorCallbacks() {
        contentContainer().removeCallbacks(showErrorRunnable)
        contentContainer().removeCallbacks(hideErrorRunnable)
    }

    /**
     * 取消加载视图显示和隐藏动作
     */
    fun cancelLoadingCallbacks() {
        contentContainer().removeCallbacks(showLoadingRunnable)
        contentContainer().removeCallbacks(hideLoadingRunnable)
    }

    fun hideErrorView() {
        // 取消之前的隐藏动作
        cancelErrorCallbacks()
        // 创建并安排新的隐藏动作
        hideErrorRunnable = Runnable {
            hideErrorViewNow()
        }
        contentContainer().post(hideErrorRunnable)
    }

    /**
     * Posts two separate hide runnables, one per overlay, each cancelling only its own kind.
     */
    fun hideAllViews() {
        hideLoadingView()
        hideErrorView()
    }

    /**
     * Reuses the error overlay with a fixed message and no retry callback, so startErrorView
     * removes any earlier click listener.
     */
    fun showNoDataView() {
        showErrorView(
            msg = getString(R.string.this_model_has_no_data),
            onRetryClick = null
        )
    }

    open fun getErrorBackgroundColor(): Int =
        colorCompat(R.color.common_no_data_bg_color)

    open fun getErrorGravity(): Int = Gravity.CENTER

    /**
     * This is 0 until the container has been laid out. It becomes both the minimum width and the
     * minimum height of the error view.
     */
    open fun getContainerWidth(): Int = contentContainer().width

    /**
     * The value is applied as translationY, pushing the overlays down by the status bar height.
     */
    open fun getTopOffset(): Float = statusBarHeight().toFloat()

    /**
     * Creates the ProgressBar once and adds it as a minSize-by-minSize square. A background of 0
     * leaves it transparent.
     */
    fun startLoadingView(
        msg: String? = "",
        minSize: Int = resources.getDimensionPixelSize(R.dimen.loading_view_size),
        gravity: Int = getErrorGravity(),
        topOffset: Float = getTopOffset(),
        backgroundColor: Int = 0
    ) {
        if (loadingView == null) {
            loadingView = ProgressBar(contentContext())
        }
        // Layout, offset and color are applied only while the spinner is detached. A second call
        // while it is showing changes nothing.
        if (loadingView?.parent == null) {
            val layoutParams = FrameLayout.LayoutParams(minSize, minSize)
            layoutParams.gravity = gravity
            loadingView?.translationY = topOffset
            loadingView?.setBackgroundColor(backgroundColor)
            contentContainer().addView(loadingView, layoutParams)
        }
    }

    fun startErrorView(
        msg: String? = "",
        topOffset: Float = getTopOffset(),
        minSize: Int = getContainerWidth(),
        gravity: Int = getErrorGravity(),
        backgroundColor: Int = getErrorBackgroundColor(),
        onRetryClick: (() -> Unit)? = null
    ) {

        // The default text is chosen by connectivity only when the view is first created. Later
        // calls with a blank msg keep whatever text it last had: after showErrorView("Timeout"), a
        // later showErrorView() still shows "Timeout".
        if (errorView == null) {
            errorView = TextView(contentContext()).apply {
                isClickable = true // 使TextView可点击
                setText(
                    if (NetworkUtils.isConnected()) R.string.load_failed_retry else R.string.network_err_retry
                )
                setTextColor(colorCompat(R.color.common_no_data_text_color))
                setGravity(Gravity.CENTER)
            }
        }
        if (msg.isNullOrBlank().not()) {
            errorView?.setText(msg)
        }
        // The listener is replaced on every call, even while the view is already attached.
        onRetryClick?.let { click ->
            errorView?.setOnClickListener(DebouncedActivityClickListener(errorView!!,this, click))
        } ?: run {
            errorView?.setOnClickListener(null)
        }
        // The view fills its parent through MATCH_PARENT. minSize, by default the container width,
        // is set as both minimum width and minimum height.
        if (errorView?.parent == null) {
            errorView?.minWidth = minSize
            errorView?.minHeight = minSize
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = gravity
            errorView?.translationY = topOffset
            errorView?.setBackgroundColor(backgroundColor)
            contentContainer().addView(errorView, layoutParams)
        }
    }

    /**
     * Removes every fragment the manager already holds at this point, each in its own transaction
     * that tolerates state loss, and then clears the list returned by fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldRemoveFragments) {
            // 1. 逐个移除所有fragments
            for (fragment in supportFragmentManager.fragments) {
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }

            // 2. 清空fragment列表
            supportFragmentManager.fragments.clear()
        }
    }

    override fun onDestroy() {
        // Queued runnables are cancelled before the base teardown so that none runs against this
        // activity's views afterwards.
        cancelPendingCallbacks()
        super.onDestroy()
    }

}
