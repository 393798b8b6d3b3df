// Stand-in for XPopup's show/dismiss animations (see com/lxj/xpopup/XPopup.kt); the stand-in shows
// popups at once, so the choice is only recorded.
package com.lxj.xpopup.enums

enum class PopupAnimation {
    NoAnimation
}
