/*
 * Binds the analytics_image_single_bottom_view layout, a FrameLayout root with one askAiTv text
 * view; it has the same shape as AiSceneImageSingleBottomViewBinding but inflates a different
 * layout resource. Both inflate overloads funnel into bind, which throws when askAiTv cannot be
 * found below the root.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class AnalyticsImageSingleBottomViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView askAiTv;

  private AnalyticsImageSingleBottomViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView askAiTv) {
    this.rootView = rootView;
    this.askAiTv = askAiTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyticsImageSingleBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyticsImageSingleBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null only when attachToParent is false, since the add below calls parent
    // directly.
    View root = inflater.inflate(R.layout.analytics_image_single_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyticsImageSingleBottomViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the failure path can report is askAiTv.
    missingId: {
      id = R.id.askAiTv;
      TextView askAiTv = ViewBindings.findChildViewById(rootView, id);
      if (askAiTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type in the layout throws
      // ClassCastException.
      return new AnalyticsImageSingleBottomViewBinding((FrameLayout) rootView, askAiTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
