/*
 * Adds a loading spinner and an inflated no-data layout with an optional retry button to the
 * layout returned by getContainerLayout(). The work is posted on the binding root. Each show or
 * hide cancels the queued runnables of its own kind before posting, so the latest request wins.
 * When getContainerLayout() returns null, the posted show does nothing. The spinner and the
 * no-data view are cached in fields and added only while detached. onDestroyView cancels whatever
 * is still queued.
 */
package com.ixvatia.base.mvvm

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixvatia.base.R
import app.ui.ext.colorCompat
import app.ui.ext.removeFromParent
import app.ui.ext.setGone
import app.ui.ext.setVisible

/**
 * fragment
 */
abstract class CommBindFragment<T : ViewBinding> : BaseBindFragment<T>() {

    /**
     * The cached no-data layout is reused by startNoDataView only while it is a ViewGroup.
     */
    private var noDataView: View? = null
    private var loadingView: ProgressBar? = null
    private var showLoadingRunnable: Runnable? = null
    private var hideLoadingRunnable: Runnable? = null
    private var showNoDataRunnable: Runnable? = null
    private var hideNoDataRunnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The spinner is created once per fragment instance, before the base builds the view. The
        // empty listener makes it consume taps aimed at views beneath it.
        if (loadingView == null) {
            loadingView = ProgressBar(getHostContext())
            // 忽略点击事件
            loadingView?.setOnClickListener { }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun postShowLoadingView() {
        startShowLoadingView()
    }

    private fun hideProgressBar(noDataView: ProgressBar?) {
        noDataView?.removeFromParent()
    }

    private fun hideView(view: View?) {
        view?.removeFromParent()
    }

    private fun postShowNoDataView(
        hintText: String?,
        buttonText: String?,
        onRetryClick: (() -> Unit)?
    ) {
        startNoDataView(hintText, buttonText, onRetryClick)
    }

    fun showLoadingView() {
        // 取消之前的显示动作
        cancelLoadingCallbacks()
        // 创建并安排新的显示动作
        showLoadingRunnable = Runnable {
            postShowLoadingView()
        }
        requireBinding().root.post(showLoadingRunnable)
    }

    fun showNoDataView(
        hintText: String? = null,
        buttonText: String? = null,
        onRetryClick: (() -> Unit)? = null
    ) {
        // When the fragment has no host, the method returns before anything is cancelled or
        // queued.
        if (host == null) return
        // 取消之前的显示动作
        cancelNoDataCallbacks()
        // 创建并安排新的显示动作
        showNoDataRunnable = Runnable {
            postShowNoDataView(hintText, buttonText, onRetryClick)
        }
        requireBinding().root.post(showNoDataRunnable)
    }

    /**
     * 取消加载视图显示和隐藏动作
     */
    private fun cancelLoadingCallbacks() {
        // The removal is skipped when there is no binding, since the runnables were posted on the
        // binding root.
        if (getBindingOrNull() != null) {
            requireBinding().root.removeCallbacks(showLoadingRunnable)
            requireBinding().root.removeCallbacks(hideLoadingRunnable)
        }
    }

    /**
     * 取消无数据视图显示和隐藏动作
     */
    private fun cancelNoDataCallbacks() {
        if (getBindingOrNull() != null) {
            requireBinding().root.removeCallbacks(showNoDataRunnable)
            requireBinding().root.removeCallbacks(hideNoDataRunnable)
        }
    }

    /**
     * 取消所有等待中的显示或隐藏动作
     */
    private fun cancelAllCallbacks() {
        cancelLoadingCallbacks()
        cancelNoDataCallbacks()
    }

    fun hideLoadingView() {
        // 取消之前的隐藏动作
        cancelLoadingCallbacks()
        // 创建并安排新的隐藏动作
        loadingView?.let {
            hideLoadingRunnable = Runnable {
                hideProgressBar(it)
            }
            requireBinding().root.post(hideLoadingRunnable)
        }
    }

    fun hideNoDataView() {
        // 取消之前的隐藏动作
        cancelNoDataCallbacks()
        // 创建并安排新的隐藏动作
        noDataView?.let {
            hideNoDataRunnable = Runnable {
                hideView(it)
            }
            requireBinding().root.post(hideNoDataRunnable)
        }
    }

    fun hideAllViews() {
        hideLoadingView()
        hideNoDataView()
    }

    open fun getNoDataBackgroundColor(): Int =
        getHostContext().colorCompat(R.color.common_no_data_bg_color)

    open fun getLoadingGravity(): Int = Gravity.CENTER

    /**
     * Falls back to the binding root when there is no container layout. The result is 0 before
     * layout.
     */
    open fun getContainerHeight(): Int =
        (getContainerLayout() ?: requireBinding().root).height

    open fun getTopOffset(): Float = 0f

    fun startShowLoadingView(
        minSize: Int = getHostContext().resources.getDimensionPixelSize(R.dimen.loading_view_size),
        gravity: Int = getLoadingGravity(),
        topOffset: Float = getTopOffset(),
        backgroundColor: Int = 0
    ) {
        // Without a container layout, the method does nothing. The spinner is added as a minSize
        // square only while it is detached.
        getContainerLayout()?.let { fragmentContentLayout ->
            if (loadingView?.parent == null) {
                val layoutParams = FrameLayout.LayoutParams(minSize, minSize)
                layoutParams.gravity = gravity
                loadingView?.translationY = topOffset
                loadingView?.setBackgroundColor(backgroundColor)
                loadingView?.contentDescription =
                    getHostContext().getString(R.string.loading_data)
                fragmentContentLayout.addView(loadingView, layoutParams)
            }
        }
    }

    // 默认宽高则是match_parent
    fun startNoDataView(
        hintText: String? = null,
        buttonText: String? = null,
        onRetryClick: (() -> Unit)? = null
    ) {
        // The cached layout is reused when present. Otherwise view_err_data is inflated with no
        // parent, which drops the root's XML layout params; the MATCH_PARENT params below replace
        // them. Without a context, the method returns and nothing changes.
        var rootView = if (noDataView is ViewGroup) {
            noDataView
        } else {
            context?.let {
                layoutInflater.inflate(R.layout.view_err_data, null)
            } ?: return
        }

        // 获取参考View
        val referenceView = rootView!!.findViewById<TextView>(R.id.tvHint)!!

        // 1. 获取目标TextView并设置新的topMargin
        val layoutParams = referenceView.layoutParams as ViewGroup.MarginLayoutParams
        // The hint's top margin takes getTopOffset(), which is 0 unless a subclass overrides it.
        layoutParams.topMargin = getTopOffset().toInt()
        referenceView.layoutParams = layoutParams

        // A null hint or button text keeps the previous text when the layout is reused: after
        // showNoDataView("Empty"), a later showNoDataView() still shows "Empty".
        if (hintText != null) referenceView.text = hintText

        val button = rootView.findViewById<Button>(R.id.btnRefresh)
        if (buttonText != null) button.text = buttonText

        // The button is shown only with a retry callback. Without one, it is hidden, but its old
        // listener stays set.
        onRetryClick?.let { click ->
            button.setOnClickListener(DebouncedFragmentClickListener(button, this, click))
            button.setVisible()
        } ?: run {
            button.setGone()
        }

        noDataView = rootView

        // The cached view is added to the container only when it has no parent, filling the
        // container.
        getContainerLayout()?.let { fragmentContentLayout ->
            if (noDataView!!.parent == null) {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                fragmentContentLayout.addView(noDataView, layoutParams)
            }
        }
    }

    override fun onDestroyView() {
        // Queued runnables are cancelled first, ahead of the base teardown.
        cancelAllCallbacks()
        super.onDestroyView()
    }
}
