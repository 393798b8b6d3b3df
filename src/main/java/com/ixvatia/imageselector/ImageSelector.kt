/*
 * Configures and launches an album picker for a FragmentActivity. with() checks camera and media
 * permissions, reports any missing ones to an optional callback, then builds a selector whose
 * attach() binds it to the SelectorManager singleton and forwards that activity's pause and
 * destroy events. Chained setters write into a per-instance SelectOptions, and album or cursor
 * loads arriving through AlbumCallbacks are relayed to the CursorCallback set by
 * setResultListener. AlbumStarter opens AlbumActivity or AlbumDialogActivity with a max count and
 * a tips text. The companion holds process-wide state (launching flag, result callback, top and
 * footer views) that every selector and starter shares.
 */
package com.ixvatia.imageselector

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.ui.AlbumActivity
import com.ixvatia.imageselector.ui.AlbumDialogActivity

import java.util.Optional

import album.AlbumCollection
import loader.MediaLoader
import selection.SelectorManager
import options.SelectOptions
import capture.CaptureResultCallback
import permission.PermissionCallback

class ImageSelector private constructor() : AlbumCollection.AlbumCallbacks {
    /**
     * Starts as SelectOptions.getCleanInstance(), and every chained setter below changes
     * properties of whatever object this field currently holds.
     */
    private var options: SelectOptions = SelectOptions.getCleanInstance()
    private var resultListener: CursorCallback? = null

    /**
     * Writes the companion-wide callback, not instance state, so it replaces a callback set by any
     * other selector or by AlbumStarter.withCallback; getCallback and getSharedConfig both return
     * it.
     */
    fun setSharedConfig(config: ResultCallback?): ImageSelector {
        callback = config
        return this
    }

    fun getOptions(): SelectOptions {
        return options
    }

    /**
     * The object is kept by reference, so later chained setters also change the caller's
     * SelectOptions.
     */
    fun setOptions(options: SelectOptions) {
        this.options = options
    }

    fun setPreviewEnabled(enabled: Boolean): ImageSelector {
        options.previewEnabled = enabled
        return this
    }

    fun setMultiSelect(enable: Boolean): ImageSelector {
        options.multiSelect = enable
        return this
    }

    fun setSpanCount(count: Int): ImageSelector {
        options.spanCount = count
        return this
    }

    fun setCrop(crop: Boolean): ImageSelector {
        options.crop = crop
        return this
    }

    fun setCameraEnabled(enable: Boolean): ImageSelector {
        options.cameraEnabled = enable
        return this
    }

    fun setFilterTypes(requireTypes: Set<AlbumQueryArgs>?): ImageSelector {
        options.filterTypes = requireTypes
        return this
    }

    /**
     * Shares options.resultCallback with setCropLauncher, so after calling both only the callback
     * from the later call remains.
     */
    fun setTakePictureLauncher(
        launcher: ActivityResultLauncher<Uri>?,
        callback: CaptureResultCallback?
    ): ImageSelector {
        options.takePictureLauncher = launcher
        options.resultCallback = callback
        return this
    }

    fun setCropLauncher(
        launcher: ActivityResultLauncher<Uri>?,
        callback: CaptureResultCallback?
    ): ImageSelector {
        options.cropLauncher = launcher
        options.resultCallback = callback
        return this
    }

    /**
     * Each call adds another observer, so attaching twice to one activity forwards each ON_PAUSE
     * and ON_DESTROY to SelectorManager twice; all other lifecycle events are ignored.
     */
    fun attach(activity: FragmentActivity) {
        SelectorManager.getInstance().bind(activity, this)
        activity.lifecycle
            .addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> SelectorManager.getInstance().onPause()
                    Lifecycle.Event.ON_DESTROY -> SelectorManager.getInstance().onDestroy()
                    else -> {}
                }
            })
    }

    fun setResultListener(listener: CursorCallback?) {
        // SelectorManager is prepared before the listener is stored; passing null stops later load
        // results from reaching anyone.
        SelectorManager.getInstance().prepare()
        resultListener = listener
    }

    override fun onAlbumsLoaded(album: MediaLoader.LoadType?) {
        // Album-list results are relayed with a null cursor, unlike onCursorLoaded, which passes
        // the loaded cursor through.
        Optional.ofNullable(resultListener)
            .ifPresent { cursorCallback: CursorCallback -> cursorCallback.onResult(album, null) }
    }

    override fun onCursorLoaded(album: MediaLoader.LoadType?, cursor: Cursor?) {
        Optional.ofNullable(resultListener)
            .ifPresent { listener: CursorCallback -> listener.onResult(album, cursor) }
    }

    fun interface CursorCallback {
        fun onResult(album: MediaLoader.LoadType?, cursor: Cursor?)
    }

    class AlbumStarter(private val context: Context) {
        private var maxCount = 1
        /**
         * The default text is read from a string resource when the starter is constructed, so
         * setTips or withTips only change this starter.
         */
        private var tips: String = StringUtils.getString(R.string.please_select_a_screenshot_of_the_chat)

        fun getContext(): Context {
            return context
        }

        fun getMaxCount(): Int {
            return maxCount
        }

        fun setMaxCount(maxCount: Int) {
            this.maxCount = maxCount
        }

        fun getTips(): String {
            return tips
        }

        fun setTips(tips: String) {
            this.tips = tips
        }

        /**
         * Writes the companion's topView, so the view is shared by all starters and selectors
         * rather than kept on this starter.
         */
        fun withTopView(view: View): AlbumStarter {
            setTopView(view)
            return this
        }

        /**
         * Like setSharedConfig, this replaces the process-wide callback.
         */
        fun withCallback(callback: ResultCallback?): AlbumStarter {
            setCallback(callback)
            return this
        }

        fun withMaxCount(maxCount: Int): AlbumStarter {
            this.maxCount = maxCount
            return this
        }

        fun withTips(tips: String): AlbumStarter {
            this.tips = tips
            return this
        }

        fun start(isDialogStyle: Boolean = false) {
            // The launching flag is reset to false before either activity is started.
            setLaunching(false)

            if (isDialogStyle) {
                val intent = Intent(context, AlbumDialogActivity::class.java)
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the
                // dialog style also clears the task, and setFlags replaces any flags already set.
                if (context !is Activity) intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxCount)
                intent.putExtra(EXTRA_TOP_TIPS, tips)
                context.startActivity(intent)

            } else {
                val intent = Intent(context, AlbumActivity::class.java)
                if (context !is Activity) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxCount)
                intent.putExtra(EXTRA_TOP_TIPS, tips)
                context.startActivity(intent)
            }
        }
    }

    interface ResultCallback {
        /**
         * Receives the activity showing the picker and the selected files; onPersistDone is handed
         * to the implementer to call.
         */
        fun onSelected(context: Activity, images: ArrayList<AlbumFile>?, onPersistDone: () -> Unit)

        fun onDestroy() {}
    }

    companion object {
        const val DEFAULT_COLUMNS = 4
        const val EXTRA_MAX_SELECT_COUNT = "max_select_count"
        const val EXTRA_TOP_TIPS = "topTips"

        /**
         * Companion fields live for the whole process and are overwritten by whichever caller sets
         * them last.
         */
        private var launching = false
        private var callback: ResultCallback? = null
        private var footerView: View? = null
        private var topView: View? = null

        private fun isPermissionMissing(context: Context, permission: String): Boolean {
            // Counts a permission as missing only when the check returns exactly
            // PERMISSION_DENIED.
            return ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_DENIED
        }

        fun getPermissions(): Array<String> {
            // On API 33 and above the media read permissions for images and video are returned;
            // below it, both external storage permissions are returned.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // Camera and media permissions that the given context has not been granted yet
        private fun getMissingPermissions(context: Context): ArrayList<String> {
            // Unlike getPermissions, this list includes CAMERA, and below API 33 it checks only
            // WRITE_EXTERNAL_STORAGE; for example, an API 33 device that has granted only
            // READ_MEDIA_IMAGES yields [CAMERA, READ_MEDIA_VIDEO].
            val perms =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf<String?>(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) else arrayOf<String?>(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            val missing = ArrayList<String>()
            for (perm in perms) {
                if (!perm.isNullOrEmpty() && isPermissionMissing(context, perm)) {
                    missing.add(perm)
                }
            }
            return missing
        }

        fun getStoragePermission(): String {
            // Returns a single permission: READ_MEDIA_IMAGES on API 33 and above, otherwise
            // WRITE_EXTERNAL_STORAGE.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        fun setTopView(topView: View?) {
            Companion.topView = topView
        }

        fun setLaunching(launching: Boolean) {
            Companion.launching = launching
        }

        fun setCallback(callback: ResultCallback?) {
            Companion.callback = callback
        }

        fun setFooterView(footerView: View?) {
            Companion.footerView = footerView
        }

        fun getTopView(): View? {
            return topView
        }

        fun isLaunching(): Boolean {
            return launching
        }

        fun getCallback(): ResultCallback? {
            return callback
        }

        fun getFooterView(): View? {
            return footerView
        }

        /**
         * Returns the same companion field as getCallback.
         */
        fun getSharedConfig(): ResultCallback? {
            return callback
        }

        fun releaseResources() {
            SelectorManager.getInstance().release()
        }

        fun resetResources() {
            SelectorManager.getInstance().reset()
        }

        fun setCursorPosition(cursor: Cursor?, position: Int) {
            SelectorManager.getInstance().setCursorPosition(cursor, position)
        }

        fun getCameraUri(): Uri? {
            return SelectorManager.getInstance().getCameraUri()
        }

        private fun create(activity: FragmentActivity, callback: PermissionCallback?): ImageSelector {
            val missingPermissions = getMissingPermissions(activity)
            // Missing permissions are only reported; the selector is created and attached either
            // way, and with a null callback the missing list is dropped.
            if (callback != null && missingPermissions.isNotEmpty()) {
                callback.onPermissionsMissing(missingPermissions)
            }

            val selector = ImageSelector()
            selector.attach(activity)
            return selector
        }

        /**
         * Creates an `ImageSelector` attached to the given activity.
         *
         * If some camera or media permissions are missing, the optional permission callback
         * receives the list of them.
         *
         * @param activity The hosting `FragmentActivity` used to attach the newly created `ImageSelector`.
         * @param callback An optional callback interface that notifies when required permissions are missing.
         * @return A fully initialized and attached instance of `ImageSelector`.
         */
        @JvmOverloads
        @JvmStatic
        fun with(activity: FragmentActivity, callback: PermissionCallback? = null): ImageSelector {
            // @JvmOverloads gives Java callers an overload taking only the activity, which passes
            // a null permission callback.
            return create(activity, callback)
        }
    }
}
