/*
 * Shows a bottom-anchored album picker that first settles media read permission for the running
 * Android version, then loads images through ImageSelector into a four-column grid and an album
 * drop-down. onResume runs checkPermissions, which either asks the system through the permission
 * launcher or goes straight to updatePermissionView and loadAlbums. The load listener sends list
 * cursors to the grid adapter and SelectionManager, and all other cursors to the album popup. Taps
 * in the grid go to SelectionManager, which calls back onSelectionChanged to refresh the bottom
 * bar. needsPermissionCheck is set before each trip to app settings so the next onResume checks
 * again.
 */
package com.ixvatia.imageselector.ui

import android.Manifest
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
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.imageselector.AlbumQueryArgs
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.R
import com.ixvatia.imageselector.databinding.ActivityAlbumBinding
import com.ixvatia.imageselector.internal.entities.Album
import com.ixvatia.imageselector.internal.entities.Item
import com.ixvatia.imageselector.ui.adapter.MediaSelectionItemAdapter
import com.ixvatia.imageselector.ui.widget.GridSpacingItemDecoration
import loader.MediaLoader

class AlbumDialogActivity : CommBindActivity<ActivityAlbumBinding>(),
    MediaDirPopupWindow.AlbumItemClickListener,
    MediaSelectionItemAdapter.SelectionListener,
    MediaSelectionItemAdapter.SelectModeProvider,
    AlbumSelectionCallback {

    /**
     * Set from the intent in initView; the lazy mediaAdapter captures whatever value this holds on
     * its first access.
     */
    private var maxSelectCount = 1
    /**
     * The most recent list cursor; it is kept so a preview can open the same cursor at the tapped
     * position.
     */
    private var currentCursor: Cursor? = null
    /**
     * True when only user-selected media is readable, or when any requested permission was denied;
     * it drives the permission banner and preview mode.
     */
    private var partialAuthority = false
    /**
     * Starts true so the first onResume checks; the settings paths set it again so returning from
     * settings checks once more.
     */
    private var needsPermissionCheck = true

    private val mediaAdapter by lazy { MediaSelectionItemAdapter(this, maxSelectCount) }
    private val albumPopup by lazy { MediaDirPopupWindow(this, this) }
    /**
     * Registered while the activity is being constructed, because result launchers must be
     * registered before the activity reaches STARTED.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        onPermissionResult(result)
    }

    override fun isStatusBarHidden(): Boolean = true
    override fun isStatusViewNeeded(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        BarUtils.setNavBarVisibility(this, false)
        hideSystemBars()
    }

    override fun onPause() { super.onPause() }

    override fun onResume() {
        super.onResume()
        // After one check the flag is cleared, so ordinary pauses and resumes do not ask again.
        if (!needsPermissionCheck) return
        checkPermissions()
        needsPermissionCheck = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ImageSelector.setLaunching(true)
    }

    fun setupWindow() {
        window?.apply {
            navigationBarColor = ContextCompat.getColor(this@AlbumDialogActivity, R.color.white)
            // The dialog height is the screen height minus BarUtils.getStatusBarHeight(), anchored to the bottom edge.
            val screenHeight = ScreenUtils.getScreenHeight().toFloat()
            // For example, a 2400 px screen with an 80 px status bar gives a 2320 px window.
            val targetHeight = (screenHeight - BarUtils.getStatusBarHeight()).toInt()
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight)
            setGravity(Gravity.BOTTOM)
        }
    }

    private fun hideSystemBars() {
        // Assigning this replaces any other system UI flags with the hide-navigation flag alone.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    override fun initView() {
        // Must run before initRecyclerView, because that first touches the lazy adapter, which
        // then keeps this limit.
        maxSelectCount = intent.getIntExtra("max_select_count", 1)
        requireBinding().topTips.text = intent.getStringExtra("topTips") ?: StringUtils.getString(R.string.please_select_a_screenshot_of_the_chat)
        initTopTipsGradient()
        initRecyclerView()
        bindListeners()
    }

    private fun initRecyclerView() {
        requireBinding().recyclerview.layoutManager = GridLayoutManager(this, 4)
        // One dp converted to pixels and truncated; at a density of 2.75 this gives 2 px.
        val spacing = (1 * this.resources.displayMetrics.density).toInt()
        requireBinding().recyclerview.addItemDecoration(GridSpacingItemDecoration(spacing, spacing))
        requireBinding().recyclerview.adapter = mediaAdapter
    }

    private fun initTopTipsGradient() {
        val color1 = Color.parseColor("#FF5858")
        val color2 = Color.parseColor("#8D57F8")
        // Posted so the gradient is built after layout; before that the width would still be zero.
        requireBinding().topTips.post {
            applyTopTipsGradient(color1, color2)
        }
    }

    private fun applyTopTipsGradient(color1: Int, color2: Int) {
        val width = requireBinding().topTips.width
        val textShader = LinearGradient(
            0f, 0f, width.toFloat(), 0f, color1, color2, Shader.TileMode.CLAMP
        )
        requireBinding().topTips.paint.shader = textShader
        requireBinding().topTips.invalidate()
    }

    private fun bindListeners() {
        requireBinding().currentTitle.setOnClickListener(CurrentTitleClickListener(requireBinding().currentTitle, this))
        // Returning true consumes every touch on bottomFL, so touches never pass through to the
        // grid below.
        requireBinding().bottomFL.setOnTouchListener { _, _ -> true }
        requireBinding().permissionCL.setOnClickListener(PermissionClickListener(requireBinding().permissionCL, this))
        requireBinding().imageClose.setOnClickListener(CloseClickListener(requireBinding().imageClose, this))
        mediaAdapter.setSelectionListener(this)
        mediaAdapter.setSelectModeProvider(this)
    }

    /**
     * Only onPermissionClick passes delay as true; with partial access it asks again so the user
     * can grant more media.
     */
    private fun checkPermissions(delay: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                // Access is partial when the user-selected permission is granted but full image
                // access is not.
                partialAuthority = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                if (partialAuthority && delay) {
                    permissionLauncher.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
                    return
                }
                updatePermissionView()
            } else {
                permissionLauncher.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                partialAuthority = false
                updatePermissionView()
            } else {
                permissionLauncher.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                partialAuthority = false
                updatePermissionView()
            } else {
                permissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
    }

    private fun onPermissionResult(result: Map<String, Boolean>) {
        // An empty result is treated as full access, and the albums are loaded.
        if (result.isEmpty()) {
            partialAuthority = false
            updatePermissionView()
        } else {
            // Example: the user allows only some photos, so READ_MEDIA_IMAGES is false and
            // USER_SELECTED is true. partialAuthority becomes true and noSelect is non-empty, so
            // no dialog is shown. If both are denied, noSelect is empty and the settings dialog
            // appears.
            partialAuthority = result.any { !it.value }
            val noSelect = result.filter { it.key == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED && it.value }
            updatePermissionView()
            if (result.any { !it.value }) {
                if (noSelect.isEmpty()) showPermissionDialog()
            }
        }
    }

    private fun updatePermissionView() {
        // Every permission outcome reaches this method, so each check also runs a fresh album
        // query.
        requireBinding().permissionCL.visibility = if (partialAuthority) View.VISIBLE else View.GONE
        loadAlbums()
    }

    private fun loadAlbums() {
        // SelectionManager gets its limit, listener and filter before the query starts, so the
        // first cursor is handled with these settings.
        SelectionManager.obtainInstance()?.setSelectionLimit(maxSelectCount)
        SelectionManager.obtainInstance()?.setSelectionListener(this)
        SelectionManager.obtainInstance()?.setItemFilter(mediaAdapter)
        ImageSelector.with(this)
            .setFilterTypes(AlbumQueryArgs.defaultTypes())
            .setMultiSelect(true)
            .setPreviewEnabled(partialAuthority)
            .setResultListener { type, cursor ->
                if (type == MediaLoader.LoadType.LIST) {
                    currentCursor = cursor
                    mediaAdapter.swapCursor(cursor)
                    SelectionManager.obtainInstance()?.loadAlbumCollection(currentCursor)
                } else {
                    albumPopup.swapCursor(cursor)
                }
            }
    }

    private fun showPermissionDialog() {
        val title = StringUtils.getString(R.string.image_permiss_infos)
        val requireReauth = StringUtils.getString(R.string.image_permiss_button)
        RequestDialogHelper.showErrorDialog(
            this,
            title,
            requireReauth
        ) {
            openAppSettings()
            // Set after the settings screen opens so the return to this activity triggers a new
            // permission check.
            needsPermissionCheck = true
        }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onItemSelected(item: Item?, position: Int) {
        item?.let { SelectionManager.obtainInstance()?.addItem(this, it, position) }
    }

    override fun onItemDeselected(item: Item?) {
        item?.let { SelectionManager.obtainInstance()?.removeItem(it) }
    }

    override fun isSelectMode(): Boolean {
        // Returns true once the selected count reaches the limit; with a limit of 1, it turns true
        // after one item is chosen.
        return (SelectionManager.obtainInstance()?.selectedCount ?: 0) >= maxSelectCount
    }

    override fun onItemPreview(item: Item?, position: Int) {
        // No preview opens until a list cursor has arrived.
        currentCursor?.let {
            PreviewImgActivity.start(this, it, position)
        }
    }

    private fun showBottomView() {
        val selectedItems = SelectionManager.obtainInstance()?.selectedItems
        requireBinding().imageSelectorBottomView.startSelection(this, selectedItems) {
            // Same call as on back and on close, made before this activity finishes.
            ImageSelector.setLaunching(true)
            finish()
        }
    }

    override fun onPermissionClick(item: Item?) {
        checkPermissions(true)
    }

    override fun onSelectionChanged() {
        showBottomView()
    }

    // Ignores repeated clicks within 600 ms.
    class PermissionClickListener(private val target: View, private val activity: AlbumDialogActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            val tag = target.getTag(com.ixvatia.base.R.id.id_tag_click)
            // The tag holds the time of the last accepted click. Example: a click at 10000 ms is
            // stored; a click at 10400 ms is 400 ms later and is ignored; a click at 10700 ms is
            // accepted.
            if (tag != null && SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600) {
                return
            }
            target.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            // The flag is set before settings opens so onResume checks permissions again on
            // return.
            activity.needsPermissionCheck = true
            activity.openAppSettings()
        }
    }

    // Ignores repeated clicks within 600 ms.
    class CloseClickListener(private val target: View, private val activity: AlbumDialogActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            val tag = target.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (tag != null && SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600) {
                return
            }
            target.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            ImageSelector.setLaunching(true)
            activity.finish()
        }
    }

    // Ignores repeated clicks within 600 ms.
    class CurrentTitleClickListener(private val target: View, private val activity: AlbumDialogActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            val tag = target.getTag(com.ixvatia.base.R.id.id_tag_click)
            if (tag != null && SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600) {
                return
            }
            target.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            // The album list drops down anchored below the tips text.
            activity.albumPopup.showAsDropDown(activity.requireBinding().topTips)
        }
    }

    override fun onAlbumClick(album: Album?, position: Int, cursor: Cursor?) {
        // Closes the popup, shows the album name, then moves the shared cursor to the chosen
        // album.
        if (albumPopup.isShowing) albumPopup.dismiss()
        requireBinding().currentTitle.text = album?.getDisplayName(this)
        ImageSelector.setCursorPosition(cursor, position)
    }

    override fun onDestroy() {
        // Dialogs and the SelectionManager instance are cleared before super.onDestroy; the shared
        // config is released after it.
        RequestDialogHelper.dismissDialogsOnUiThread()
        SelectionManager.clearInstance()
        super.onDestroy()
        ImageSelector.getSharedConfig()?.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
