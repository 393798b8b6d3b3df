/*
 * Wraps the analytics_image_bottom_view layout, a LinearLayoutCompat root that holds the analytics
 * and fenrarexReplay text views, in a typed binding. inflate creates the tree and delegates to
 * bind. bind resolves both children and only then calls the private constructor, so a binding
 * never exists with either field unset.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class AnalyticsImageBottomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView analytics;

  @NonNull
  public final TextView fenrarexReplay;

  private AnalyticsImageBottomViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView analytics, @NonNull TextView fenrarexReplay) {
    this.rootView = rootView;
    this.analytics = analytics;
    this.fenrarexReplay = fenrarexReplay;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyticsImageBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root is detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyticsImageBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.analytics_image_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyticsImageBottomViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out with id set reports whichever of analytics or fenrarexReplay was missing first.
    missingId: {
      id = R.id.analytics;
      TextView analytics = ViewBindings.findChildViewById(rootView, id);
      if (analytics == null) {
        break missingId;
      }

      id = R.id.fenrarexReplay;
      TextView fenrarexReplay = ViewBindings.findChildViewById(rootView, id);
      if (fenrarexReplay == null) {
        break missingId;
      }

      return new AnalyticsImageBottomViewBinding((LinearLayoutCompat) rootView, analytics,
          fenrarexReplay);
    }
    // Reached only after a break; id still holds the lookup that failed, and the resource name
    // makes the thrown message readable, for example naming fenrarexReplay when analytics was
    // found but the second lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
