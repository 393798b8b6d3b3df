/*
 * Binds guide_to_settings_activity to typed handles: a ConstraintLayout root with the TextView
 * guideSkip and the ViewPager2 guideVideoVp. Both inflate overloads end in bind, which checks
 * guideSkip first and the pager second, and builds the binding only when both are present. A
 * missing child ends the labelled block, and the thrown NullPointerException carries that child's
 * resource name.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvatia.fenrarex.R;

/**
 * Typed handles to the views of guide_to_settings_activity: the step pager and Skip.
 */
public final class GuideToSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideSkip;

  @NonNull
  public final ViewPager2 guideVideoVp;

  private GuideToSettingsActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView guideSkip, @NonNull ViewPager2 guideVideoVp) {
    this.rootView = rootView;
    this.guideSkip = guideSkip;
    this.guideVideoVp = guideVideoVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideToSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideToSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so attaching happens at most once, below; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guide_to_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideToSettingsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.guideSkip;
      TextView guideSkip = ViewBindings.findChildViewById(rootView, id);
      if (guideSkip == null) {
        break missingId;
      }

      // Reached only after guideSkip was found; if the pager is missing, id holds
      // R.id.guideVideoVp.
      id = R.id.guideVideoVp;
      ViewPager2 guideVideoVp = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoVp == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new GuideToSettingsActivityBinding((ConstraintLayout) rootView, guideSkip, guideVideoVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
