// Stand-in for XPopup's popup life-cycle callbacks (see com/lxj/xpopup/XPopup.kt): set with
// XPopup.Builder.setPopupCallback, told when the popup is dismissed.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

interface XPopupCallback {
    fun onDismiss(popupView: BasePopupView?)
}

/** A callback that does nothing unless its hooks are overridden. */
open class SimpleCallback : XPopupCallback {
    override fun onDismiss(popupView: BasePopupView?) {}
}

/** The confirm button of a confirm popup. */
fun interface OnConfirmListener {
    fun onConfirm()
}

/** The cancel button of a confirm popup. */
fun interface OnCancelListener {
    fun onCancel()
}
