/*
 * Gives typed access to the analytics_result_activity layout: a ConstraintLayout root with
 * thirteen required children, including a ShapeableImageView, a NestedScrollView, a nested
 * ConstraintLayout, a RizzImageAiStateView and nine text views. The constructor is private, so
 * instances come only from inflate or bind. bind resolves every child before constructing,
 * checking in order from analyticsIv through tips, and the first absent id ends binding with a
 * NullPointerException. Callers keep the returned instance and read its public final fields, none
 * of which change after construction.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.business.ui.widget.RizzImageAiStateView;

public final class AnalyticsResultActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView analyticsIv;

  @NonNull
  public final TextView analyticsTitle;

  @NonNull
  public final TextView askAiTv;

  @NonNull
  public final TextView contentIv;

  @NonNull
  public final ConstraintLayout contentShowCL;

  @NonNull
  public final TextView ignoreTv;

  @NonNull
  public final TextView keyTv;

  @NonNull
  public final TextView operatingButton;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreNameTv;

  @NonNull
  public final NestedScrollView showArea;

  /**
   * Typed as RizzImageAiStateView, so the layout's stateView element must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final RizzImageAiStateView stateView;

  @NonNull
  public final TextView tips;

  /**
   * Only bind calls this, after all thirteen lookups have passed; the argument order must match
   * the field list, because most parameters share the TextView type and a swapped pair would still
   * compile.
   */
  private AnalyticsResultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView analyticsIv, @NonNull TextView analyticsTitle,
      @NonNull TextView askAiTv, @NonNull TextView contentIv,
      @NonNull ConstraintLayout contentShowCL, @NonNull TextView ignoreTv, @NonNull TextView keyTv,
      @NonNull TextView operatingButton, @NonNull TextView score, @NonNull TextView scoreNameTv,
      @NonNull NestedScrollView showArea, @NonNull RizzImageAiStateView stateView,
      @NonNull TextView tips) {
    this.rootView = rootView;
    this.analyticsIv = analyticsIv;
    this.analyticsTitle = analyticsTitle;
    this.askAiTv = askAiTv;
    this.contentIv = contentIv;
    this.contentShowCL = contentShowCL;
    this.ignoreTv = ignoreTv;
    this.keyTv = keyTv;
    this.operatingButton = operatingButton;
    this.score = score;
    this.scoreNameTv = scoreNameTv;
    this.showArea = showArea;
    this.stateView = stateView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyticsResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyticsResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the new root rather than the parent, which
    // is what inflate would return with attach true, and bind needs that root.
    View root = inflater.inflate(R.layout.analytics_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyticsResultActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.analyticsIv;
      // findChildViewById returns a generic type, so the assignment inserts a cast; a child whose
      // class does not match the declared field, such as a plain ImageView under analyticsIv,
      // throws ClassCastException instead of the missing-view error.
      ShapeableImageView analyticsIv = ViewBindings.findChildViewById(rootView, id);
      if (analyticsIv == null) {
        break missingId;
      }

      id = R.id.analyticsTitle;
      TextView analyticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (analyticsTitle == null) {
        break missingId;
      }

      id = R.id.askAiTv;
      TextView askAiTv = ViewBindings.findChildViewById(rootView, id);
      if (askAiTv == null) {
        break missingId;
      }

      id = R.id.contentIv;
      TextView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.contentShowCL;
      ConstraintLayout contentShowCL = ViewBindings.findChildViewById(rootView, id);
      if (contentShowCL == null) {
        break missingId;
      }

      id = R.id.ignoreTv;
      TextView ignoreTv = ViewBindings.findChildViewById(rootView, id);
      if (ignoreTv == null) {
        break missingId;
      }

      id = R.id.keyTv;
      TextView keyTv = ViewBindings.findChildViewById(rootView, id);
      if (keyTv == null) {
        break missingId;
      }

      id = R.id.operatingButton;
      TextView operatingButton = ViewBindings.findChildViewById(rootView, id);
      if (operatingButton == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreNameTv;
      TextView scoreNameTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreNameTv == null) {
        break missingId;
      }

      id = R.id.showArea;
      NestedScrollView showArea = ViewBindings.findChildViewById(rootView, id);
      if (showArea == null) {
        break missingId;
      }

      id = R.id.stateView;
      RizzImageAiStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      return new AnalyticsResultActivityBinding((ConstraintLayout) rootView, analyticsIv,
          analyticsTitle, askAiTv, contentIv, contentShowCL, ignoreTv, keyTv, operatingButton,
          score, scoreNameTv, showArea, stateView, tips);
    }
    // The message is the fixed prefix plus the full resource name; for instance, it reports the
    // stateView id when the eleven children checked before it were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
