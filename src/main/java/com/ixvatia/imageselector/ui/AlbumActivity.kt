/*
 * Lets the user pick images from device albums in a four-column grid, gated by media or storage
 * permissions. onResume runs checkStoragePermission while needsPermissionCheck is set. A grant, or
 * the result of a request, ends in refreshPermissionUi, which shows or hides the partial-access
 * banner and calls loadAlbums. loadAlbums sets up the shared SelectionManager and asks
 * ImageSelector for cursors: LIST results fill the grid and the selection manager, and other types
 * fill the album dropdown. Adapter callbacks change the selection in SelectionManager, which
 * reports back through onSelectionChanged to rebuild the bottom panel.
 */
package com.ixvatia.imageselector.ui

import loader.MediaLoader

import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.imageselector.AlbumQueryArgs
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.R
import com.ixvatia.imageselector.databinding.ActivityAlbumBinding
import com.ixvatia.imageselector.internal.entities.Album
import com.ixvatia.imageselector.internal.entities.Item
import com.ixvatia.imageselector.ui.adapter.MediaSelectionItemAdapter
import com.ixvatia.imageselector.ui.widget.GridSpacingItemDecoration

class AlbumActivity :
    CommBindActivity<ActivityAlbumBinding>(),
    MediaDirPopupWindow.AlbumItemClickListener,
    MediaSelectionItemAdapter.SelectionListener,
    MediaSelectionItemAdapter.SelectModeProvider,
    AlbumSelectionCallback {
    /**
     * Last LIST cursor, kept for onItemPreview; while it is null, preview taps do nothing.
     */
    private var cursor: Cursor? = null
    /**
     * True when some requested permission is denied, or when READ_MEDIA_IMAGES is missing on API
     * 34+; it drives banner visibility and the preview flag passed to ImageSelector.
     */
    private var partialAuthority = false
    /**
     * Starts true so the first onResume checks permissions; it is set back to true before the app
     * settings page opens, so returning re-checks.
     */
    private var needsPermissionCheck = true
    /**
     * Registered as a property initializer because launchers must be registered before the
     * activity is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionResult(permissions)
    }
    private var maxSelectCount = 1

    private val albumPopup by lazy { MediaDirPopupWindow(this, this) }
    /**
     * Built on first use and captures maxSelectCount at that moment; initView assigns the count
     * before setupRecyclerView first touches the adapter.
     */
    private val adapter by lazy {
        MediaSelectionItemAdapter(this, maxSelectCount)
    }

    override fun isStatusViewNeeded() = false
    override fun isStatusBarHidden() = true

    /**
     * 应用顶部提示的渐变色
     * @param startColor 渐变开始颜色
     * @param endColor 渐变结束颜色
     */
    private fun applyTopTipsGradient(startColor: Int, endColor: Int) {
        // Width is read at call time; before layout it is 0 and the gradient collapses, which is
        // why setupTopTipsGradient posts this call. With width 300 the colors run from x 0 to x
        // 300, and CLAMP holds the end colors beyond that range.
        val width = requireBinding().topTips.width
        val gradient = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
        // A shader on the text paint colors the glyphs themselves; invalidate forces a redraw with
        // it.
        requireBinding().topTips.paint.shader = gradient
        requireBinding().topTips.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setNavBarVisibility(this, false)
        setFullscreenUi()
    }

    override fun onDestroy() {
        // Dialogs are dismissed and the shared selection state is cleared before super.onDestroy
        // tears the activity down.
        RequestDialogHelper.dismissDialogsOnUiThread()
        SelectionManager.clearInstance()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    /**
     * 加载图片文件夹、图片数据
     */
    private fun loadAlbums() {
        // The limit, listener and filter are set before the query starts, so the first cursor
        // arrives to a configured manager; each call is skipped if obtainInstance returns null.
        SelectionManager.obtainInstance()?.setSelectionLimit(maxSelectCount)
        SelectionManager.obtainInstance()?.setSelectionListener(this)
        SelectionManager.obtainInstance()?.setItemFilter(adapter)
        ImageSelector.with(this)
            .setFilterTypes(AlbumQueryArgs.defaultFilterTypes())
            .setMultiSelect(true)
            .setPreviewEnabled(partialAuthority)
            .setResultListener(object : ImageSelector.CursorCallback {
                override fun onResult(type: MediaLoader.LoadType?, cursor: Cursor?) {
                    // LIST results are the media items for the grid; any other type, including
                    // null, is treated as the album list for the popup.
                    if (type == MediaLoader.LoadType.LIST) {
                        this@AlbumActivity.cursor = cursor
                        adapter.swapCursor(cursor)
                        SelectionManager.obtainInstance()?.loadAlbumCollection(cursor)
                    } else {
                        albumPopup.swapCursor(cursor)
                    }
                }
            })
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // An empty map, as when the request is interrupted, is handled as full access.
        if (permissions.isNotEmpty()) {
            partialAuthority = false
            // A single false entry is enough to mark access as partial.
            for (permission in permissions.entries) {
                if (!permission.value) {
                    partialAuthority = true
                    break
                }
            }
            // 全部权限已授予
            if (!partialAuthority) {
                refreshPermissionUi()
                return
            }
            val targetEntries = mutableMapOf<String, Boolean>()
            for (entry in permissions.entries) {
                // Example: images denied but user-selected granted puts one entry here, so the
                // banner shows without a dialog; if both are denied the map stays empty and the
                // dialog appears.
                if (entry.key == "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" && entry.value) {
                    targetEntries[entry.key] = entry.value
                }
            }
            // Runs even after a denial, so the banner updates and albums still load with whatever
            // access exists.
            refreshPermissionUi()
            if (targetEntries.isEmpty()) {
                //用户拒绝了权限啦，弹窗交互
                showPermissionDialog()
            }
        } else {
            partialAuthority = false
            refreshPermissionUi()
        }
    }

    override fun initView() {
        // 从Intent中获取最大选择数量，默认为1
        maxSelectCount = intent.getIntExtra("max_select_count", 1)
        val topTextTips = intent.getStringExtra("topTips")
        requireBinding().topTips.text =
            topTextTips ?: StringUtils.getString(R.string.please_select_a_screenshot_of_the_chat)

        // 设置顶部提示的渐变色
        setupTopTipsGradient()

        // 初始化RecyclerView
        setupRecyclerView()

        // 设置点击事件
        bindClickListeners()
    }

    private fun setupRecyclerView() {
        // Four columns. The offset below truncates, so a density of 2.75 gives 2 px.
        requireBinding().recyclerview.layoutManager = GridLayoutManager(this, 4)
        // 动态计算间距（1dp转换为px）
        val offset = (1 * resources.displayMetrics.density).toInt()
        requireBinding().recyclerview.addItemDecoration(GridSpacingItemDecoration(offset, offset))
        requireBinding().recyclerview.adapter = adapter
    }

    /**
     * 设置顶部提示的渐变色
     */
    private fun setupTopTipsGradient() {
        val startColor = Color.parseColor("#FF5858")  // 渐变开始颜色
        val endColor = Color.parseColor("#8D57F8")    // 渐变结束颜色

        // 在View布局完成后设置渐变
        requireBinding().topTips.post {
            applyTopTipsGradient(startColor, endColor)
        }
    }

    /**
     * 绑定点击事件监听器（600ms内的重复点击会被忽略）
     */
    private fun bindClickListeners() {
        val currentTitle = requireBinding().currentTitle
        currentTitle.setOnClickListener {
            val tag = currentTitle.getTag(BaseR.id.id_tag_click)
            // The tag holds the time of the last accepted click and is updated only when a click
            // passes. Example: clicks at 1000 and 1400 ms differ by 400, so the second is ignored;
            // a click at 1700 is accepted.
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                currentTitle.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                // 显示文件夹列表弹窗
                albumPopup.showAsDropDown(requireBinding().topTips)
            }
        }

        // Returning true consumes every touch on the bottom area, so touches never reach the views
        // beneath it.
        requireBinding().bottomFL.setOnTouchListener { _, _ ->
            true
        }

        val permissionCL = requireBinding().permissionCL
        permissionCL.setOnClickListener {
            val tag = permissionCL.getTag(BaseR.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                permissionCL.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                //打开应用权限设置界面
                needsPermissionCheck = true
                openAppSettings()
            }
        }

        val imageClose = requireBinding().imageClose
        imageClose.setOnClickListener {
            val tag = imageClose.getTag(BaseR.id.id_tag_click)
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                imageClose.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                finish()
            }
        }

        //设置选择监听
        adapter.setSelectionListener(this)
        //设置是否是选择模式
        adapter.setSelectModeProvider(this)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the check, so later resumes skip it until settings are opened
        // again.
        if (needsPermissionCheck) {
            checkStoragePermission()
            needsPermissionCheck = false
        }

    }

    private fun setFullscreenUi() {
        val decorView = window.decorView
        // Assigning this replaces any other system UI flags and keeps only hide-navigation.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    fun checkStoragePermission(needRequest: Boolean = false) {
        // On API 34+, missing user-selected access triggers a request for both permissions.
        // Otherwise access is partial exactly when READ_MEDIA_IMAGES is missing, and a re-request
        // happens only when needRequest is true, as from onPermissionClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //用户修改了权限
                permissionLauncher.launch(
                    arrayOf(
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                    )
                )
            } else {
                partialAuthority =
                    ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                if (partialAuthority && needRequest) {
                    permissionLauncher.launch(
                        arrayOf(
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                        )
                    )
                } else {
                    refreshPermissionUi()
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES))
            } else {
                partialAuthority = false
                refreshPermissionUi()
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            } else {
                partialAuthority = false
                refreshPermissionUi()
            }
        }
    }

    private fun refreshPermissionUi() {
        requireBinding().permissionCL.visibility =
            if (partialAuthority) View.VISIBLE else View.GONE
        // Every path through here reloads albums, so each successful check or permission result
        // starts a fresh query.
        loadAlbums()
    }

    private fun showPermissionDialog() {
        val infoText = StringUtils.getString(R.string.image_permiss_infos)
        val buttonText = StringUtils.getString(R.string.image_permiss_button)
        // The callback sets needsPermissionCheck after opening settings, and the next onResume
        // reads the flag.
        RequestDialogHelper.showErrorDialog(this, infoText, buttonText) {
            // 打开应用设置页面
            openAppSettings()
            needsPermissionCheck = true
        }
    }


    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package-scheme URI points the settings screen at this app's own details page.
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun showBottomPanel() {
        val items = SelectionManager.obtainInstance()?.selectedItems
        // Items may be null when no SelectionManager instance exists.
        requireBinding().imageSelectorBottomView.startSelection(this, items) {
            ImageSelector.setLaunching(true)
            // 直接finish当前Activity
            finish()
        }
    }

    override fun onSelectionChanged() {
        showBottomPanel()
    }

    /**
     * 图片项预览回调
     */
    override fun onItemPreview(item: Item?, position: Int) {
        // The adapter position and the full cursor go to the preview, and the item argument is not
        // used; nothing opens before the first LIST load.
        cursor?.let { cursor ->
            PreviewImgActivity.start(this, cursor, position)
        }
    }


    /**
     * 列表点击事件
     */
    override fun onAlbumClick(album: Album?, position: Int, cursor: Cursor?) {
        // 关闭弹窗
        if (albumPopup.isShowing) {
            albumPopup.dismiss()
        }
        requireBinding().currentTitle.text = album?.getDisplayName(this)
        // Hands the chosen album's cursor and position to ImageSelector, which is expected to
        // deliver a new LIST cursor through the loadAlbums callback.
        ImageSelector.setCursorPosition(cursor, position)
    }

    override fun onItemDeselected(item: Item?) {
        item?.let {
            SelectionManager.obtainInstance()?.removeItem(it)
        }
    }

    override fun onItemSelected(item: Item?, position: Int) {
        item?.let {
            SelectionManager.obtainInstance()?.addItem(this, it, position)
        }
    }

    /**
     * 权限提示点击事件
     */
    override fun onPermissionClick(item: Item?) {
        checkStoragePermission(needRequest = true)
    }

    override fun isSelectMode(): Boolean {
        // True once the selection count reaches the limit; with a limit of 1, a single selection
        // returns true. A missing manager counts as 0.
        return (SelectionManager.obtainInstance()?.selectedCount ?: 0) >= maxSelectCount
    }
}
