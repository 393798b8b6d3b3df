package com.ixvatia.keyboard.keyboards.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The key area of the quick-text popup (quick_text_popup_autorowkeyboard_view).
 */
public class QuickKeysKeyboardView extends View {

  public QuickKeysKeyboardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
