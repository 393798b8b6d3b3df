/*
 * Gives typed access to guide_activity: a ConstraintLayout root with the TextView guideBtn, the
 * Vp2IndicatorView guideIndicator and the ViewPager2 guideVp. Either inflate overload ends in
 * bind, which checks the three children in the order button, indicator, pager, and builds the
 * binding only if every one is found. At the first missing child it leaves the labelled block and
 * throws with that child's resource name.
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
import com.ixvatia.fenrarex.business.ui.widget.Vp2IndicatorView;

/**
 * Typed handles to the views of guide_activity: the page pager, its dot indicator and the button.
 */
public final class GuideActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideBtn;

  @NonNull
  public final Vp2IndicatorView guideIndicator;

  @NonNull
  public final ViewPager2 guideVp;

  private GuideActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView guideBtn, @NonNull Vp2IndicatorView guideIndicator, @NonNull ViewPager2 guideVp) {
    this.rootView = rootView;
    this.guideBtn = guideBtn;
    this.guideIndicator = guideIndicator;
    this.guideVp = guideVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root is attached at most once, by the addView below; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.guideBtn;
      TextView guideBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideBtn == null) {
        break missingId;
      }

      // id moves on before each lookup. For example, with guideBtn found and guideIndicator
      // missing, the break leaves id at R.id.guideIndicator and the message names it.
      id = R.id.guideIndicator;
      Vp2IndicatorView guideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (guideIndicator == null) {
        break missingId;
      }

      id = R.id.guideVp;
      ViewPager2 guideVp = ViewBindings.findChildViewById(rootView, id);
      if (guideVp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GuideActivityBinding((ConstraintLayout) rootView, guideBtn, guideIndicator, guideVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
