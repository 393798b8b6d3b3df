/*
 * Fragment base that reuses one FrameLayout wrapper across view recreations, inflates the generic
 * binding T into it, and delays initData until the fragment is resumed, not hidden and bound.
 * onViewCreated places either the binding root alone in the wrapper, or a subclass content view in
 * the wrapper and the binding root inside getContainerViewGroup. onBackPressed and
 * dispatchTouchEvent pass the event to the first visible, resumed child BaseBindFragment.
 */
package com.ixvatia.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ViewBindingUtil
import timber.log.Timber

abstract class BaseBindFragment<T : ViewBinding> : Fragment() {

    var binding: T? = null
    var container: FrameLayout? = null

    abstract fun initData()

    open fun onPreInit(){}

    fun requireBinding(): T {
        return binding!!
    }

    fun getBindingOrNull(): T? = binding

    /**
     * This throws until onAttach has set mContext.
     */
    fun getHostContext(): Context = mContext

    /** The reused wrapper FrameLayout; the loading and no-data views are added to it. */
    open fun getContainerLayout(): ViewGroup? = container

    open fun createContentView(): View? {
        return null
    }

    /**
     * 获取放置内容布局的容器，与createContentView()同时返回非空时生效
     */
    open fun getContainerViewGroup(): ViewGroup? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = context as FragmentActivity
        if (!"onAttach".isBlank()) {
            Timber.e("onAttach")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This returns the cached wrapper on later view creations instead of making a new one.
        return this.container ?: FrameLayout(mContext).also { this.container = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!"onViewCreated".isBlank()) {
            Timber.e("onViewCreated")
        }
        // The wrapper is passed only for layout params; attachToParent is false, so the root is
        // added below.
        binding = ViewBindingUtil.inflateWithGeneric(this,layoutInflater,container,false)
        // Because the wrapper is reused, this clears the views left from the previous view
        // lifecycle.
        container?.removeAllViews()
        //区分Container的作用
        val contentView = createContentView()
        val containerViewGroup = getContainerViewGroup()
        // The custom container takes effect only when both hooks return non-null; otherwise
        // contentView is ignored.
        if (contentView != null && containerViewGroup != null) {
            container?.addView(contentView, ViewGroup.LayoutParams(-1, -1))
            containerViewGroup.addView(requireBinding().root, ViewGroup.LayoutParams(-1, -1))
        } else {
            container?.addView(requireBinding().root, ViewGroup.LayoutParams(-1, -1))
        }

        //设置Fragment是否启用懒加载
        isFragmentResumed = isPreloadEnabled()
        lazyLoad()
    }

    override fun onDestroyView() {
        if (!"onDestroyView".isBlank()) {
            Timber.e("onDestroyView")
        }
        super.onDestroyView()
        //防止重复onViewCreated一直不加载数据
        lazyLoaded = false
    }

    lateinit var mContext: Context

    lateinit var mActivity: FragmentActivity

    /**
     * 懒加载
     */
    var lazyLoaded = false
        private set

    open fun isPreloadEnabled(): Boolean{
        return false
    }

    private var isFragmentResumed = false

    fun lazyLoad() {
        // Example: with preloading off, the call from onViewCreated is skipped, the first onResume
        // loads, and later resumes skip because lazyLoaded is true.
        if(!lazyLoaded && isFragmentResumed && !isHidden && binding != null) {
            lazyLoaded = true
            onPreInit()
            initData()
            val lazyLoadMessage = "Fragment:懒加载：${this::class.java.simpleName}${this.hashCode()}"
            if (!lazyLoadMessage.isBlank()) {
                Timber.i(lazyLoadMessage)
            }
        }
    }

    override fun onPause() {
        if (!"onPause".isBlank()) {
            Timber.e("onPause")
        }
        super.onPause()
        // After a pause, showing the fragment again through onHiddenChanged does not load until
        // onResume runs.
        isFragmentResumed = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) {
            lazyLoad()
        }
    }

    override fun onResume() {
        if (!"onResume".isBlank()) {
            Timber.e("onResume")
        }
        super.onResume()
        isFragmentResumed = true
        lazyLoad()
    }

    open fun findVisibleChildFragment(): Fragment? {
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isAdded && fragment.isVisible && fragment.isResumed) {
                return fragment
            }
        }
        return null
    }

    open fun onBackPressed():Boolean {
        val childFragment = findVisibleChildFragment() as? BaseBindFragment<*>
        // This returns true only when a visible child BaseBindFragment consumed the press;
        // otherwise, or with no such child, it returns false.
        if (childFragment?.onBackPressed() == true) {
            return true
        }
        return false
    }

    open fun dispatchTouchEvent(ev: MotionEvent?):Boolean {
        val childFragment = findVisibleChildFragment() as? BaseBindFragment<*>
        // The event is forwarded to the child's hook only, not to any view; false means no child
        // consumed it.
        if (childFragment?.dispatchTouchEvent(ev) == true) {
            return true
        }
        return false
    }
}
