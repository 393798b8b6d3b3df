/*
 * Wraps the image keyboard layout, whose root is a ConstraintLayout, in a binding that exposes
 * only that root; bind looks up no child views, so it cannot fail on a missing id.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.fenrarex.R;

public final class KeyboardImgViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private KeyboardImgViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardImgViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardImgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overloads, the parent only supplies LayoutParams, and addView does the
    // attaching.
    View root = inflater.inflate(R.layout.keyboard_img_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardImgViewBinding bind(@NonNull View rootView) {
    // Even though the parameter is @NonNull, a null argument is rejected here with message
    // rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException.
    return new KeyboardImgViewBinding((ConstraintLayout) rootView);
  }
}
