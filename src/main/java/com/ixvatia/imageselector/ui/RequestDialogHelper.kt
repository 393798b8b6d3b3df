/*
 * Shows full-screen loading and error dialogs over an activity. The public show calls skip
 * finishing or destroyed activities and post their work to the UI thread. The internal builders
 * check the activity again and ask for both held dialogs to be dismissed. They then reuse the
 * stored dialog, or build, store and show a new one. loadingDialog and errorDialog are the shared
 * state: dismissDialogs clears a showing dialog, and the error dialog's own dismiss listener also
 * clears errorDialog. Taps on the error backdrop close both dialogs, and the retry button closes
 * the error dialog before running the caller's callback.
 */
package com.ixvatia.imageselector.ui

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.ixvatia.imageselector.R

object RequestDialogHelper {

    /**
     * Set to null only by dismissDialogs, because the loading dialog has no dismiss listener.
     */
    private var loadingDialog: Dialog? = null
    private var errorDialog: Dialog? = null

    // Only dialogs that are showing are dismissed and forgotten
    private fun dismissDialogs() {
        loadingDialog?.run {
            if (isShowing) {
                dismiss()
                loadingDialog = null
            }
        }
        errorDialog?.run {
            if (isShowing) {
                dismiss()
                errorDialog = null
            }
        }
    }

    fun dismissDialogsOnUiThread() {
        ThreadUtils.runOnUiThread {
            dismissDialogs()
        }
    }

    fun showErrorDialog(
        activity: Activity,
        content: String = StringUtils.getString(
            R.string.oops_something_wrong
        ),
        btn: String = StringUtils.getString(
            R.string.try_again
        ),
        tryAgainClick: () -> Unit
    ) {
        // Checked here before posting and again inside, because the activity can finish before the
        // posted block runs.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        ThreadUtils.runOnUiThread {
            showErrorDialogInternal(activity, content, btn, tryAgainClick)
        }
    }

    private fun showErrorDialogInternal(
        activity: Activity,
        content: String,
        btn: String,
        tryAgainClick: () -> Unit
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        dismissDialogsOnUiThread()
        // An existing errorDialog is shown as it is, keeping its earlier text and callback; a new
        // one is built and stored only when the field is null.
        errorDialog ?: Dialog(activity).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            // The identity check stops a late dismiss of an old dialog from clearing a newer one.
            setOnDismissListener { dialog -> if (errorDialog === dialog) errorDialog = null }

            val view = LayoutInflater.from(context)
                .inflate(R.layout.image_request_dialog_error, null)
            setContentView(view)

            view.setOnClickListener(ErrorRetryClickListener(view))

            val title = view.findViewById<TextView>(R.id.title)
            val loading = view.findViewById<ConstraintLayout>(R.id.loading)
            val tryAgain = view.findViewById<TextView>(R.id.tryAgain)

            title.text = content
            tryAgain.text = btn

            // Giving the loading view its own listener consumes taps on it, so they never reach
            // the root view's close-all listener.
            loading.setOnClickListener(DebouncedClickListener(loading))

            tryAgain.setOnClickListener(TryAgainClickListener(tryAgain, this, tryAgainClick))

            // -1 is MATCH_PARENT, so the transparent window covers the screen and the inflated
            // layout draws all visible content.
            window?.setLayout(-1, -1)
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val windowParams = window?.attributes
            windowParams?.dimAmount = 0.5f
            window?.attributes = windowParams

            windowParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL

            // Assigning flags replaces the window's existing flags, so FLAG_DIM_BEHIND is added
            // back afterwards for the 0.5 dimAmount to take effect.
            windowParams?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

            window?.attributes = windowParams
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }.also {
            errorDialog = it
        }
        // Set again so that a reused dialog can also be closed by an outside touch.
        errorDialog?.setCanceledOnTouchOutside(true)
        errorDialog?.show()
    }

    fun showLoadingDialog(
        activity: Activity, content: String = StringUtils.getString(
            R.string.hold_on_generating
        )
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        ThreadUtils.runOnUiThread {
            showLoadingDialogInternal(activity, content)
        }
    }

    private fun showLoadingDialogInternal(activity: Activity, content: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        dismissDialogsOnUiThread()
        loadingDialog ?: Dialog(activity).apply {
            // The back key and outside taps cannot close the loading dialog; within this helper,
            // only dismissDialogs does.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            val view = LayoutInflater.from(context)
                .inflate(R.layout.image_request_dialog_loading, null)
            view.findViewById<TextView>(R.id.showContent).text = content
            setContentView(view)

            window?.setLayout(-1, -1)
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val windowParams = window?.attributes
            windowParams?.dimAmount = 0.5f
            window?.attributes = windowParams

            windowParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL

            windowParams?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

            window?.attributes = windowParams
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }.also {
            loadingDialog = it
        }
        loadingDialog?.show()
    }

}
