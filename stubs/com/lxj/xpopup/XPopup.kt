// Stand-in for XPopup (com.github.li-xiaojun:XPopup, served only outside Maven Central): the builder
// with the settings the app's popups use. asCustom hands the collected settings to the popup.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.XPopupCallback

class XPopup private constructor() {

    class Builder(private val context: Context) {
        private val popupInfo = PopupInfo()

        fun atView(atView: View?) = apply { popupInfo.atView = atView }

        fun autoOpenSoftInput(open: Boolean) = apply { popupInfo.autoOpenSoftInput = open }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { popupInfo.isDismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { popupInfo.isDismissOnTouchOutside = dismiss }

        fun enableDrag(enable: Boolean) = apply { popupInfo.enableDrag = enable }

        fun hasShadowBg(has: Boolean) = apply { popupInfo.hasShadowBg = has }

        fun hasStatusBar(has: Boolean) = apply { popupInfo.hasStatusBar = has }

        fun isDarkTheme(dark: Boolean) = apply { popupInfo.isDarkTheme = dark }

        fun isDestroyOnDismiss(destroy: Boolean) = apply { popupInfo.isDestroyOnDismiss = destroy }

        fun isTouchThrough(through: Boolean) = apply { popupInfo.isTouchThrough = through }

        fun isViewMode(viewMode: Boolean) = apply { popupInfo.isViewMode = viewMode }

        fun navigationBarColor(color: Int) = apply { popupInfo.navigationBarColor = color }

        fun offsetY(offsetY: Int) = apply { popupInfo.offsetY = offsetY }

        fun popupAnimation(animation: PopupAnimation?) = apply { popupInfo.popupAnimation = animation }

        fun isClickThrough(through: Boolean) = apply { popupInfo.isClickThrough = through }

        fun setPopupCallback(callback: XPopupCallback?) = apply { popupInfo.xPopupCallback = callback }

        fun shadowBgColor(color: Int) = apply { popupInfo.shadowBgColor = color }

        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?, confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean, bindLayoutId: Int,
        ): ConfirmPopupView = asCustom(ConfirmPopupView(context).also {
            it.title = title
            it.content = content
            it.cancelText = cancelBtnText
            it.confirmText = confirmBtnText
            it.confirmListener = confirmListener
            it.cancelListener = cancelListener
            it.isHideCancel = isHideCancel
        })

        fun <T : BasePopupView> asCustom(popupView: T): T {
            popupView.popupInfo = popupInfo
            return popupView
        }
    }
}
