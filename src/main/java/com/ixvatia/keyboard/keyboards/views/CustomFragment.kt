/*
 * A FrameLayout that takes the ThemeableView role, so theming code can hand it a KeyboardTheme and
 * a ThemeOverlay; JvmOverloads gives it both the (context) and (context, attrs) constructors that
 * view inflation uses.
 */
package com.ixvatia.keyboard.keyboards.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import pk.ThemeableView
import wk.KeyboardTheme
import ni.ThemeOverlay

class CustomFragment @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ThemeableView {
    override fun setKeyboardTheme(theme: KeyboardTheme?) {
        TODO("Not yet implemented")
    }

    override fun setThemeOverlay(overlay: ThemeOverlay?) {
        TODO("Not yet implemented")
    }
}
