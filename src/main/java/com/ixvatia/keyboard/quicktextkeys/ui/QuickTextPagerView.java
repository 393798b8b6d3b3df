package com.ixvatia.keyboard.quicktextkeys.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the quick-text popup (quick_text_popup_root_view): the tab strip over the pager.
 */
public class QuickTextPagerView extends LinearLayout {

  public QuickTextPagerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
