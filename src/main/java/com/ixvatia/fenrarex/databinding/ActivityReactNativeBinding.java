/*
 * Gives typed access to the activity_react_native layout: its FrameLayout root and the ImageView
 * back. Both inflate overloads end in bind, which requires back to be found under the root and
 * casts the root to FrameLayout.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

/**
 * Binds activity_react_native: a FrameLayout root (the React view goes in at index 0) holding the
 * back button back.
 */
public final class ActivityReactNativeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  private ActivityReactNativeBinding(@NonNull FrameLayout rootView, @NonNull ImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReactNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReactNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the addView below is the only attach; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_react_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReactNativeBinding bind(@NonNull View rootView) {
    // With one required view there is no labelled block: a failed lookup throws at once, naming
    // back by its resource name.
    int id = R.id.back;
    ImageView back = ViewBindings.findChildViewById(rootView, id);
    if (back == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityReactNativeBinding((FrameLayout) rootView, back);
  }
}
