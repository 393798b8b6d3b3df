/*
 * A bottom bar for the image selector that keeps the picked album files and, when the ask-AI
 * button is tapped, uploads them and opens the AI screen with the returned url. setSelectedFiles
 * replaces the list and restyles the button. The click handler drops repeated taps, then checks
 * the network and VIP status before it calls startUpload. startUpload shows a loading dialog and
 * uploads each file on the IO dispatcher. Each upload callback closes the dialog and then either
 * shows a retry notice or starts the AI activity on the main thread.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.ui.RequestDialogHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.ImageRizzAiActivity
import com.ixvatia.fenrarex.business.ui.dialog.UnlockNowBottomDialog
import com.ixvatia.fenrarex.business.upload.CloudUploadManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.databinding.AnalyticsImageSingleBottomViewBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notifier.GeneratingNotifier
import timber.log.Timber

class AnalyticsImageSingleBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The layout is inflated into this view on first access, which is updateButtonState in the
     * init block, so it exists before the click listener is set.
     */
    private val bindingLazy = lazy {
        AnalyticsImageSingleBottomViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding by bindingLazy

    /**
     * This list is separate from the caller's list: setSelectedFiles clears it and copies the
     * elements in, so later edits to the caller's list are not seen here.
     */
    private val selectedFiles = arrayListOf<AlbumFile>()


    /**
     * The list starts empty, so the button starts with the unselected background.
     */
    init {
        updateButtonState()
        initClick()
    }

    private fun initClick() {
        binding.askAiTv.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            if (it.getTag(com.ixvatia.base.R.id.id_tag_click) != null && SystemClock.elapsedRealtime() - it.getTag(
                    com.ixvatia.base.R.id.id_tag_click
                ).toString().toLong() <= 600
            ) {
                return@setOnClickListener
            }
            // The tag stores the time of the last accepted tap. For example, a tap at 1000 ms
            // stores 1000; a tap at 1500 is dropped because 500 <= 600, and a tap at 1700 passes.
            it.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
            // A tap with an empty list does nothing.
            if (selectedFiles.isNotEmpty()) {
                // If NetworkUtils.isConnected() returns false, nothing is uploaded. The AI screen opens with
                // an empty url, the last selected file's uri and the disconnect message.
                if (!NetworkUtils.isConnected()) {
                    MainScope().launch(Dispatchers.Main) {
                        ImageRizzAiActivity.start(
                            ActivityUtils.getTopActivity(), "",
                            selectedFiles.last().uri.toString(), source = 1,
                            errorMsg = StringUtils.getString(R.string.network_disconnect)
                        )
                    }
                    return@setOnClickListener
                }
                // Users without an active VIP status see the unlock dialog first; its callback
                // runs the upload 200 ms later, posted on this view.
                if (!UserSessionManager.isVipActive()) {
                    binding.askAiTv.post {
                        UnlockNowBottomDialog.show(ActivityUtils.getTopActivity()) {
                            postDelayed(
                                {
                                    startUpload()
                                }, 200
                            )
                        }
                    }
                    return@setOnClickListener
                }
                startUpload()
            }
        }
    }

    /**
     * The upload name is the last path segment, for example /a/b/IMG_1.jpg gives IMG_1.jpg.
     */
    private fun getFileName(path: String): String {
        return File(path).name
    }

    private fun startUpload() {
        // The top activity is cast to FragmentActivity here, so the screen in front must be one.
        RequestDialogHelper.showLoadingDialog(
            ActivityUtils.getTopActivity() as FragmentActivity,
            StringUtils.getString(R.string.hold_on_upload)
        )
        MainScope().launch(Dispatchers.IO) {
            Timber.v("selectedList.size ${selectedFiles.size}")
            for (file in selectedFiles) {
                Timber.v("file = ${file.uri} name = ${file.displayName} mineType = ${file.mimeType}")
                // A new uploader is built for every file, using the values stored on
                // CloudUploadManager.
                val uploader = CloudUploadManager(
                    CloudUploadManager.secretId,
                    CloudUploadManager.secretKey
                )
                // Every callback closes the loading dialog, so with several files it closes when
                // the first upload returns, and each successful upload opens its own AI screen.
                uploader.uploadFile(
                    file.uri, file.path, getFileName(file.path),
                    file.mimeType, "chat"
                ) { url ->
                    RequestDialogHelper.dismissDialogsOnUiThread()
                    // A null or empty url counts as a failed upload.
                    if (url.isNullOrEmpty()) {
                        GeneratingNotifier.show(StringUtils.getString(R.string.network_err_retry))
                    } else {
                        // The activity is started from a main-dispatcher coroutine, whatever
                        // thread the callback runs on.
                        MainScope().launch(Dispatchers.Main) {
                            ImageRizzAiActivity.start(
                                ActivityUtils.getTopActivity(), url,
                                file.uri.toString(), source = 1
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置选中的文件
     */
    fun setSelectedFiles(selectedFiles: ArrayList<AlbumFile>?) {
        // Because the list is cleared first, a null argument leaves it empty.
        this.selectedFiles.clear()
        if (selectedFiles != null) {
            this.selectedFiles.addAll(selectedFiles)
        }
        // 更新按钮可点击状态
        updateButtonState()
    }

    /**
     * 更新按钮可点击状态
     */
    private fun updateButtonState() {
        if (selectedFiles.size > 0) {
            binding.askAiTv.background =
                ContextCompat.getDrawable(context, R.drawable.image_selector_bg)
        } else {
            binding.askAiTv.background = ContextCompat.getDrawable(
                context,
                R.drawable.image_selector_unselected_bg
            )
        }
        // The button can be clicked only when at least one file is selected, matching the filled
        // background.
        binding.askAiTv.isClickable = selectedFiles.size > 0
    }

}
