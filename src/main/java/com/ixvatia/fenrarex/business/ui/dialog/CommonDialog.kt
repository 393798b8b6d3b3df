/*
 * Shows a two-button confirm popup and maps its outcomes onto the platform dialog listener
 * interfaces. The positive and negative buttons call their click listeners, and any other
 * dismissal calls the cancel listener. show gives each popup a fresh DismissCancelListener. Each
 * button lambda sets that listener's buttonPressed flag before running its own listener, so the
 * dismiss that follows a press does not also report a cancel.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.ixvatia.fenrarex.R

object CommonDialog {

    fun show(
        context: Context,
        icon: Int,
        title: String? = null,
        positiveTextRes: Int = R.string.commit,
        positiveBtnListener: DialogInterface.OnClickListener,
        negativeTextRes: Int = R.string.delete_button,
        negativeBtnListener: DialogInterface.OnClickListener? = null,
        cancelListener: DialogInterface.OnCancelListener? = null
    ) {
        // One callback per popup, so a buttonPressed value set by an earlier dialog never carries
        // over to this one.
        val dismissCallback = DismissCancelListener(cancelListener)
        XPopup.Builder(context)
            .setPopupCallback(dismissCallback)
            .shadowBgColor(ColorUtils.getColor(R.color.colorTransparent))
            .asConfirm(
                if (icon > 0) StringUtils.getString(icon) else null,
                title,
                StringUtils.getString(negativeTextRes),
                StringUtils.getString(positiveTextRes),
                {
                    dismissCallback.buttonPressed = true
                    invokePositive(positiveBtnListener)
                },
                {
                    dismissCallback.buttonPressed = true
                    invokeNegative(negativeBtnListener)
                },
                false,
                0
            ).show()
    }

    private fun invokePositive(positiveBtnListener: DialogInterface.OnClickListener) {
        // The listener receives a null dialog and index 0, so it must not rely on either argument;
        // the negative path does the same when a listener is given.
        positiveBtnListener.onClick(null, 0)
    }

    private fun invokeNegative(negativeBtnListener: DialogInterface.OnClickListener?) {
        negativeBtnListener?.onClick(null, 0)
    }

    class DismissCancelListener(private val cancelListener: DialogInterface.OnCancelListener?) : SimpleCallback() {
        /**
         * Starts false and is set only by the two button lambdas in show.
         */
        var buttonPressed = false

        override fun onDismiss(popupView: BasePopupView?) {
            super.onDismiss(popupView)
            // This runs on every dismiss; the cancel listener fires only when no button was
            // pressed.
            if (!buttonPressed) {
                cancelListener?.onCancel(null)
            }
        }
    }
}
