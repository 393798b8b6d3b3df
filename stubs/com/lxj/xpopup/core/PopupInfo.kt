// Stand-in for XPopup's per-popup settings (see com/lxj/xpopup/XPopup.kt), with XPopup's defaults.
package com.lxj.xpopup.core

import android.view.View
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback

class PopupInfo {
    var atView: View? = null
    var isDismissOnBackPressed = true
    var isDismissOnTouchOutside = true
    var hasShadowBg = true
    /** Corner radius (px) of the sheet's background. */
    var borderRadius = 15f
    /** This stand-in never opens the soft keyboard itself, whatever this says. */
    var autoOpenSoftInput = false
    var enableDrag = true
    var hasStatusBar = true
    var isDarkTheme = false
    var isDestroyOnDismiss = false
    var isTouchThrough = false
    var isViewMode = false
    var navigationBarColor = 0
    var offsetY = 0
    var popupAnimation: PopupAnimation? = null
    var isClickThrough = false
    var xPopupCallback: XPopupCallback? = null
    var shadowBgColor: Int? = null
}
