/*
 * Wraps every page in a shared root layout. onCreate inflates BaseActivityBinding, runs the
 * onBeforeInit hook, applies the immersion bar settings, and sets the root as content. It then
 * shows or hides the status placeholder and appends the subclass view from createContentView. The
 * overridable hooks decide full screen, font color, a hidden status bar and the placeholder color,
 * and initImmersionBar reads them in a fixed order.
 */
package com.ixvatia.base.mvvm

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.ixvatia.base.R
import com.ixvatia.base.databinding.BaseActivityBinding
import app.ui.ext.setVisibleOrGone
import com.gyf.immersionbar.BarHide
import java.io.UnsupportedEncodingException

abstract class BaseActivity : AppCompatActivity() {

    lateinit var baseBinding: BaseActivityBinding

    //设置内容View
    abstract fun createContentView(): View?

    //初始化视图
    @Throws(UnsupportedEncodingException::class)
    abstract fun initView()

    /**
     * 获取顶部状态栏颜色，默认获取page_bg_color_gray，可重写此方法更改状态栏的颜色
     * 只有当isStatusBarHidden()==false才会应用状态栏颜色
     */
    open fun getStatusBarColorRes(): Int {
        return R.color.page_bg_color_gray
    }

    /**
     * 获取顶部状态栏前景字体颜色，true为黑色字体，false为白色字体
     */
    open fun isStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 设置是否隐藏状态栏，默认不隐藏
     */
    open fun isStatusBarHidden(): Boolean = false

    /**
     * 设置是否给状态栏占位View设置状态栏颜色，默认设置
     */
    open fun isStatusViewNeeded(): Boolean = true

    /**
     * 设置是否显示状态栏占位View，默认显示
     */
    open fun isStatusViewVisible(): Boolean = true

    /**
     * 设置是否启用全屏，默认不全屏
     */
    open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * By default this returns the same resource id as getStatusBarColorRes. It is passed to barColor
     * last, after the placeholder color is set.
     */
    open fun getStatusBarColorValue(): Int {
        return getStatusBarColorRes()
    }

    /**
     * Hooks a page overrides to say it shows no toolbar of its own and does not draw behind the
     * system bars; the base draws neither, so both stay false.
     */
    open fun isToolbarEnabled(): Boolean = false

    open fun isEdgeToEdgeEnabled(): Boolean = false

    open fun onBeforeInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Calls the binding's static inflate(LayoutInflater) by reflection, so invoke gets a null
        // receiver.
        baseBinding = BaseActivityBinding::class
            .java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as BaseActivityBinding
        // Runs before the immersion bar setup and super.onCreate, so a subclass can prepare state
        // that its hooks read.
        onBeforeInit()
        // This must come after inflation because the placeholder view passed to statusBarView
        // belongs to baseBinding.
        initImmersionBar()
        super.onCreate(savedInstanceState)
        setContentView(baseBinding.root)
        val baseStatusView = baseBinding.baseStatusView
        // This only controls the placeholder's visibility; its color is handled separately in
        // initImmersionBar.
        baseStatusView.setVisibleOrGone(isStatusViewVisible())
        val contentView = createContentView()
        contentView?.let {
            // -1 is MATCH_PARENT for both width and height; initView runs only when a content view
            // was returned.
            baseBinding.root.addView(it, ViewGroup.LayoutParams(-1, -1))
            initView()
        }

    }

    open fun initImmersionBar() {
        ImmersionBar.with(this,false)
            .fullScreen(isFullScreen())//是否全屏
            .statusBarDarkFont(isStatusBarDarkFont())//是否黑色字体
            .also {
                if (isStatusBarHidden()) {
                    it.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)//是否隐藏状态栏
                } else {
                    //若想隐藏状态栏，此处全部忽略即可
                    if (isStatusViewNeeded()) {
                        // This sets the placeholder color only when the status bar is shown and
                        // the placeholder hook returns true.
                        it.statusBarColor(getStatusBarColorRes())//状态栏颜色
                            .statusBarView(baseBinding.baseStatusView)//设置状态栏占位View
                    }
                    // This runs whenever the status bar is not hidden, after any placeholder
                    // setup, so its value is applied last.
                    it.barColor(getStatusBarColorValue())//设置最终状态栏颜色
                }
            }
            .init()
    }


    open fun findVisibleFragment(): Fragment? {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Returns the first fragment in the manager's list that is added, visible and resumed,
            // or null if there is none.
            if (fragment.isAdded && fragment.isVisible && fragment.isResumed) {
                return fragment
            }
        }
        return null
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // From API 26, receivers registered through this activity get RECEIVER_NOT_EXPORTED; older
        // versions use the two-argument overload.
        return if (Build.VERSION.SDK_INT >= 26) {
            super.registerReceiver(
                receiver,
                filter,
                RECEIVER_NOT_EXPORTED
            )
        } else {
            super.registerReceiver(receiver, filter)
        }
    }

}
