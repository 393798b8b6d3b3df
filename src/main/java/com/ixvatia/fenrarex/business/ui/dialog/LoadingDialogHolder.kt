package com.ixvatia.fenrarex.business.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import com.blankj.utilcode.util.ThreadUtils
import com.ixvatia.fenrarex.databinding.DialogLoadingBinding

/**
 * Holds the one loading dialog (layout dialog_loading) shown while a task waits, such as a
 * rewarded ad loading. Showing again replaces the dialog; only the dismiss call closes it.
 */
object LoadingDialogHolder {
    private var dialog: Dialog? = null

    fun showLoading(activity: Activity) {
        ThreadUtils.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            dismiss()
            dialog = Dialog(activity).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setContentView(DialogLoadingBinding.inflate(LayoutInflater.from(activity)).root)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                show()
            }
        }
    }

    fun dismissOnUiThread() {
        ThreadUtils.runOnUiThread { dismiss() }
    }

    private fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
