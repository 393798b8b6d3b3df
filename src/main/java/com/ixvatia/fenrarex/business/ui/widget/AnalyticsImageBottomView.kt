/*
 * A bottom bar with two buttons that act on a list of picked album files; setSelectedFiles
 * replaces that list and restyles the buttons through updateButtons. Each button ignores rapid
 * repeat taps and checks the network. When offline it opens its result screen at once with the
 * last file and an error text. Otherwise it may first show an unlock dialog for non-VIP users,
 * then uploads every selected file in the background under a category ("profile" or "chat") and
 * opens the result screen with the value returned.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.ui.RequestDialogHelper
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.AnalyticsResultActivity
import com.ixvatia.fenrarex.business.ui.ImageRizzAiActivity
import com.ixvatia.fenrarex.business.ui.dialog.UnlockNowBottomDialog
import com.ixvatia.fenrarex.business.upload.CloudUploadManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.databinding.AnalyticsImageBottomViewBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notifier.GeneratingNotifier
import timber.log.Timber

/**
 * hideRizz is only read in init to hide the fenrarexReplay button; it is not stored.
 */
class AnalyticsImageBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    hideRizz: Boolean = false
) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the layout is inflated and attached to this view the first time binding is touched,
     * which happens in init.
     */
    private val binding: AnalyticsImageBottomViewBinding by lazy { AnalyticsImageBottomViewBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * Public and mutable; only setSelectedFiles also refreshes the buttons, so direct edits leave
     * their look unchanged.
     */
    val selectedFiles = ArrayList<AlbumFile>()

    init {
        // Runs while the list is still empty, so both buttons start with the unselected
        // background.
        updateButtons()

        // 设置点击事件
        setupClickListeners()

        if (hideRizz) {
            binding.fenrarexReplay.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {

        val analytics = binding.analytics
        analytics.setOnClickListener {
            // ignore repeated clicks within 600 ms
            val tag = analytics.getTag(BaseR.id.id_tag_click)
            // The tag holds the last accepted tap time from elapsedRealtime; with tag 10000, a tap
            // at 10500 is dropped and one at 10601 is handled and becomes the new tag, while
            // dropped taps leave the tag as it was.
            if (tag != null && SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600L) {
                return@setOnClickListener
            }
            analytics.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            // With no selection a tap does nothing.
            if (selectedFiles.isNotEmpty()) {
                if (!NetworkUtils.isConnected()) {
                    // Offline path: no upload; the result screen gets an empty first argument, the
                    // last selected file's uri and the disconnect message.
                    AnalyticsResultActivity.start(ActivityUtils.getTopActivity(), "", selectedFiles.last().uri.toString(), StringUtils.getString(R.string.network_disconnect))
                    return@setOnClickListener
                }
                if (!UserSessionManager.isVipActive()) {
                    // The dialog is posted to show after this click finishes; its callback starts
                    // the upload 200 ms later via this view's postDelayed.
                    binding.analytics.post {
                        UnlockNowBottomDialog.show(ActivityUtils.getTopActivity()) {
                            postDelayed({
                                uploadProfile()
                            }, 200L)
                        }
                    }
                } else {
                    uploadProfile()
                }
            }
        }

        val fenrarexReplay = binding.fenrarexReplay
        fenrarexReplay.setOnClickListener {
            // ignore repeated clicks within 600 ms
            val tag = fenrarexReplay.getTag(BaseR.id.id_tag_click)
            if (tag != null && SystemClock.elapsedRealtime() - tag.toString().toLong() <= 600L) {
                return@setOnClickListener
            }
            fenrarexReplay.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            if (selectedFiles.isNotEmpty()) {
                if (!NetworkUtils.isConnected()) {
                    // Same offline handling as the other button, passing 0 and the error as a
                    // named argument.
                    ImageRizzAiActivity.start(ActivityUtils.getTopActivity(), "", selectedFiles.last().uri.toString(), 0, errorMsg = StringUtils.getString(R.string.network_disconnect))
                    return@setOnClickListener
                }
                if (!UserSessionManager.isVipActive()) {
                    binding.fenrarexReplay.post {
                        UnlockNowBottomDialog.show(ActivityUtils.getTopActivity()) {
                            postDelayed({
                                uploadChat()
                            }, 200L)
                        }
                    }
                } else {
                    uploadChat()
                }
            }
        }
    }

    private fun extractFileName(filePath: String): String {
        // Keeps only the last path segment, e.g. "/a/b/c.jpg" gives "c.jpg".
        return File(filePath).name
    }

    /**
     * A null list just clears the selection.
     */
    fun setSelectedFiles(selectedList: ArrayList<AlbumFile>?) {
        selectedFiles.clear()
        selectedList?.let {
            selectedFiles.addAll(it)
        }
        updateButtons()
    }

    fun uploadProfile() {
        RequestDialogHelper.showLoadingDialog(ActivityUtils.getTopActivity(), StringUtils.getString(R.string.hold_on_upload))
        // Each call starts a new MainScope on the IO dispatcher and uploads files one after
        // another; every file's callback dismisses the loading dialog and may open a result
        // screen, so several files can open several screens.
        MainScope().launch(Dispatchers.IO) {
            Timber.v("selectedList.size $selectedFiles")
            selectedFiles.forEach { file ->
                Timber.v("file = ${file.uri} name = ${file.displayName} mineType = ${file.mimeType}")
                // A fresh manager is built for each file; "profile" is passed as the upload
                // category.
                CloudUploadManager(CloudUploadManager.secretId, CloudUploadManager.secretKey).uploadFile(
                    file.uri, file.path,
                    extractFileName(file.path), file.mimeType, "profile"
                ) {
                    RequestDialogHelper.dismissDialogsOnUiThread()
                    // A non-empty result is handed to the result screen as its first argument;
                    // null or empty shows the retry error instead.
                    if (!it.isNullOrEmpty()) {
                        // Starting the activity is switched to the main dispatcher.
                        MainScope().launch(Dispatchers.Main) {
                            AnalyticsResultActivity.start(ActivityUtils.getTopActivity(), it, file.uri.toString())
                        }
                    } else {
                        GeneratingNotifier.showError(StringUtils.getString(R.string.network_err_retry))
                    }
                }
            }
        }
    }

    fun uploadChat() {
        RequestDialogHelper.showLoadingDialog(ActivityUtils.getTopActivity(), StringUtils.getString(R.string.hold_on_upload))
        // Same flow as uploadProfile, but with the "chat" category and ImageRizzAiActivity opened
        // with 0.
        MainScope().launch(Dispatchers.IO) {
            Timber.v("selectedList.size $selectedFiles")
            selectedFiles.forEach { file ->
                Timber.v("file = ${file.uri} name = ${file.displayName} mineType = ${file.mimeType}")
                CloudUploadManager(CloudUploadManager.secretId, CloudUploadManager.secretKey).uploadFile(
                    file.uri, file.path,
                    extractFileName(file.path), file.mimeType, "chat"
                ) {
                    RequestDialogHelper.dismissDialogsOnUiThread()
                    if (!it.isNullOrEmpty()) {
                        MainScope().launch(Dispatchers.Main) {
                            ImageRizzAiActivity.start(ActivityUtils.getTopActivity(), it, file.uri.toString(), 0)
                        }
                    } else {
                        GeneratingNotifier.showError(StringUtils.getString(R.string.network_err_retry))
                    }
                }
            }
        }
    }

    fun updateButtons() {
        // Background and clickability both follow whether any file is selected.
        if (selectedFiles.size > 0) {
            binding.analytics.background = ContextCompat.getDrawable(context, R.drawable.image_selector_bg)
            binding.fenrarexReplay.background = ContextCompat.getDrawable(context, R.drawable.image_selector_bg)
        } else {
            binding.analytics.background = ContextCompat.getDrawable(context, R.drawable.image_selector_unselected_bg)
            binding.fenrarexReplay.background = ContextCompat.getDrawable(context, R.drawable.image_selector_unselected_bg)
        }

        binding.analytics.isClickable = selectedFiles.size > 0
        binding.fenrarexReplay.isClickable = selectedFiles.size > 0
    }
}
