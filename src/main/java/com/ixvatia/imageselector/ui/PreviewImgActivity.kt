/*
 * Shows a full-screen, swipeable preview of the images in a cursor handed over through the
 * companion object, with a horizontal strip of the items already picked. `start` must store the
 * cursor and starting index before the activity is created, because `initView` reads them back
 * from the companion. Each page change records the current item and position, then checks whether
 * that item's id is among the selected files. The save button adds or removes that item through
 * the shared `SelectionManager`. Afterwards it refreshes the button state, the "selected/max"
 * counter and the strip.
 */
package com.ixvatia.imageselector.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.imageselector.R
import com.ixvatia.imageselector.databinding.PreviewImgActivityBinding
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.internal.entities.Item
import com.ixvatia.imageselector.ui.adapter.ImagePagerAdapter
import com.ixvatia.imageselector.ui.adapter.PreviewSelectPagerAdapter
import notifier.GeneratingNotifier

class PreviewImgActivity : CommBindActivity<PreviewImgActivityBinding>() {

    private var currentItem: Item? = null
    private var currentPosition = -1
    private var imagePagerAdapter: ImagePagerAdapter? = null
    private var previewSelectAdapter: PreviewSelectPagerAdapter? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The activity closes at once if the shared album collection is missing or empty, even
        // though the pager itself reads the companion cursor.
        val albumFiles = SelectionManager.obtainInstance()?.getAlbumCollection()?.getItems()
        if (albumFiles.isNullOrEmpty()) {
            finish()
            return
        }

        val currentSelectedCount = SelectionManager.obtainInstance()?.selectedCount
        // The counter reads as selected over limit, for example "3/9".
        requireBinding().previewNum.text = "$currentSelectedCount/${SelectionManager.obtainInstance()?.maxCount}"

        setupPreviewList()

        // The pager reads its pages from the cursor stored by `start`.
        imagePagerAdapter = ImagePagerAdapter(cursor!!)
        requireBinding().previewVp.adapter = imagePagerAdapter
        // Passing false jumps straight to the page without a scroll animation. The page-change
        // callback is registered only later in `bindListeners`, so this first page is handled by
        // hand below.
        requireBinding().previewVp.setCurrentItem(initialPosition, false)

        bindListeners()

        // This repeats the `onPageSelected` logic for the starting page, because no callback was
        // registered when it was selected.
        imagePagerAdapter?.getItem(initialPosition)?.let { item ->
            val currentSelectedItems = SelectionManager.obtainInstance()?.selectedItems ?: arrayListOf()
            val albumFile = currentSelectedItems.find { it.id == item.id }

            currentItem = item
            currentPosition = initialPosition

            // 通过 View 的消息队列更新选中状态
            requireBinding().previewSaveIv.post {
                updateSelectionInfo(albumFile != null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterImmersiveMode()
        makeStatusBarTransparent(window)

    }
    override fun isStatusBarHidden(): Boolean {
        return true
    }

    override fun isStatusViewNeeded(): Boolean {
        return false
    }

    override fun getStatusBarColorRes(): Int {
        return R.color.transparent
    }

    /**
     * The strip is given the manager's own `selectedItems` list, not a copy. Later adds and
     * removes therefore show up once `notifyDataSetChanged` is called after a toggle.
     */
    private fun setupPreviewList() {
        val items = SelectionManager.obtainInstance()?.selectedItems ?: arrayListOf()
        requireBinding().previewRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        previewSelectAdapter =
            PreviewSelectPagerAdapter(items) { position ->
                val item = items.getOrNull(position)
                // Tapping a thumbnail jumps the pager to the position recorded when that item was
                // added. It falls back to page 0 if the index no longer exists.
                requireBinding().previewVp.setCurrentItem(item?.pos ?: 0, false)
            }
        requireBinding().previewRv.adapter = previewSelectAdapter
        previewSelectAdapter?.notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun bindListeners() {
        val backIv = requireBinding().backIv
        backIv.setOnClickListener {
            // 600ms 内的重复点击被忽略
            val lastClickTime = backIv.getTag(BaseR.id.id_tag_click)
            // The tag holds the time of the last accepted click as a `Long` from
            // `elapsedRealtime`. It is null before the first click.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                backIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                finish()
            }
        }
        val previewSaveIv = requireBinding().previewSaveIv
        previewSaveIv.setOnClickListener {
            // 600ms 内的重复点击被忽略
            val lastClickTime = previewSaveIv.getTag(BaseR.id.id_tag_click)
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                previewSaveIv.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // The button's selected state serves as the record of whether the current item is
                // picked, so the click toggles it.
                if (requireBinding().previewSaveIv.isSelected) {
                    currentItem?.let {
                        SelectionManager.obtainInstance()?.removeItem(item = it)
                    }
                    updateSelectionInfo(false)
                } else {
                    //是否超过数量
                    val isOutCount = SelectionManager.obtainInstance()?.selectedCount ?: 0 >=
                            (SelectionManager.obtainInstance()?.maxCount ?: 1)
                    if (isOutCount) {
                        GeneratingNotifier.show(
                            StringUtils.format(
                                StringUtils.getString(R.string.limit_infos),
                                SelectionManager.obtainInstance()?.selectedCount
                            )
                        )
                        return@setOnClickListener
                    }
                    currentItem?.let {
                        // The current pager position is stored with the file. The strip later uses
                        // it to jump back to this page.
                        SelectionManager.obtainInstance()?.addItem(this@PreviewImgActivity, it, currentPosition)
                    }
                    updateSelectionInfo(true)
                }
                previewSelectAdapter?.notifyDataSetChanged()
            }
        }
        requireBinding().previewVp.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * The callback is created when the activity is constructed, so it already exists when
     * `bindListeners` registers it during `initView`.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val item = imagePagerAdapter?.getItem(position)
            val currentSelectedItems = SelectionManager.obtainInstance()?.selectedItems ?: arrayListOf()
            item?.let {
                val albumFile = currentSelectedItems.find { file -> file.id == item.id }

                currentItem = item
                currentPosition = position

                // 通过 View 的消息队列更新选中状态
                requireBinding().previewSaveIv.post {
                    updateSelectionInfo(albumFile != null)
                }
            }
        }
    }

    /**
     * This keeps the toggle button and the counter in step with the manager after every change.
     */
    private fun updateSelectionInfo(isSelected: Boolean) {
        requireBinding().previewSaveIv.isSelected = isSelected
        val currentSelectedCount = SelectionManager.obtainInstance()?.selectedCount
        requireBinding().previewNum.text = "$currentSelectedCount/${SelectionManager.obtainInstance()?.maxCount}"
    }

    private fun enterImmersiveMode() {
        // Assigning, rather than OR-ing, replaces any earlier flags. `onCreate` therefore calls
        // this before `makeStatusBarTransparent`, which adds its flags on top.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
    }


    /**
     * This lets content draw under a fully transparent status bar while keeping the layout stable.
     * It then clears the light-status-bar flag so the icons are light.
     */
    fun makeStatusBarTransparent(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.decorView.systemUiVisibility = (
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or  // 允许内容填充全屏
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE   // 防止界面重新布局
                )
        window.statusBarColor = Color.TRANSPARENT
        setImmersiveFlag(window, true)
    }

    // 为 true 时清除 LIGHT_STATUS_BAR 标志，否则添加该标志
    private fun setImmersiveFlag(window: Window, isImmersive: Boolean) {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (isImmersive) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() // 状态栏图标变浅色
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR  // 状态栏图标变深色
        }
    }
    override fun onDestroy() {
        // The callback is unregistered while the binding is still available, before the base class
        // tears down.
        requireBinding().previewVp.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }
    companion object {
        /**
         * These static fields carry the cursor and starting index from `start` into the new
         * activity, since the intent carries no extras.
         */
        var cursor: Cursor? = null
        var initialPosition = 0

        fun start(context: Context, cursors: Cursor, position: Int) {
            cursor = cursors
            initialPosition = position
            context.startActivity(
                Intent(context, PreviewImgActivity::class.java)
            )
        }
    }
}
