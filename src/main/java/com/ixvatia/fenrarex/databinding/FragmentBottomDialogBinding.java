/*
 * Binds the fragment_bottom_dialog layout, whose CoordinatorLayout root holds a
 * LinearLayoutCompat, a ViewPager2 with its Vp2IndicatorView, and two TextViews. The inflate
 * overloads build the tree and hand it to bind, which resolves all five children by ID before the
 * private constructor stores them in final fields. Callers therefore get either a holder with
 * every view present or a NullPointerException naming the first absent ID.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.business.ui.widget.Vp2IndicatorView;

public final class FragmentBottomDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Vp2IndicatorView guideIndicator;

  @NonNull
  public final ViewPager2 guideViewPager;

  @NonNull
  public final TextView ignoreTv;

  @NonNull
  public final LinearLayoutCompat llBottomSheet;

  @NonNull
  public final TextView okTv;

  private FragmentBottomDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Vp2IndicatorView guideIndicator, @NonNull ViewPager2 guideViewPager,
      @NonNull TextView ignoreTv, @NonNull LinearLayoutCompat llBottomSheet,
      @NonNull TextView okTv) {
    this.rootView = rootView;
    this.guideIndicator = guideIndicator;
    this.guideViewPager = guideViewPager;
    this.ignoreTv = ignoreTv;
    this.llBottomSheet = llBottomSheet;
    this.okTv = okTv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while inflating; attaching is done by addView below, only
    // when asked and only with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its resource ID is reported.
    int id;
    missingId: {
      // IDs are tried in this order; with guideViewPager and okTv both absent the message names
      // guideViewPager and okTv is never searched.
      id = R.id.guideIndicator;
      Vp2IndicatorView guideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (guideIndicator == null) {
        break missingId;
      }

      id = R.id.guideViewPager;
      ViewPager2 guideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewPager == null) {
        break missingId;
      }

      id = R.id.ignoreTv;
      TextView ignoreTv = ViewBindings.findChildViewById(rootView, id);
      if (ignoreTv == null) {
        break missingId;
      }

      // The resource is ll_bottom_sheet while the field is llBottomSheet, so if it is missing the
      // message shows the underscored resource name, ending in id/ll_bottom_sheet.
      id = R.id.ll_bottom_sheet;
      LinearLayoutCompat llBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheet == null) {
        break missingId;
      }

      id = R.id.okTv;
      TextView okTv = ViewBindings.findChildViewById(rootView, id);
      if (okTv == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; another root type raises ClassCastException.
      return new FragmentBottomDialogBinding((CoordinatorLayout) rootView, guideIndicator,
          guideViewPager, ignoreTv, llBottomSheet, okTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
