package com.fenrarex.core.pixel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.widget.ScrollView;

/**
 * A ScrollView that takes no touch while it is disabled, so it cannot be scrolled then.
 */
public class ScrollViewWithDisable extends ScrollView {

  public ScrollViewWithDisable(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isEnabled() && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return isEnabled() && super.onTouchEvent(ev);
  }
}
