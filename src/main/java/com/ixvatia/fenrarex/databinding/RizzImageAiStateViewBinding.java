/*
 * Binds the AI state panel layout: a ConstraintLayout root holding askAiTv, an error LinearLayout,
 * errorIcon, errorTitle, errorDes and an included loading section. bind resolves each child by ID
 * in order, wraps the loading view with KeyboardStateLoadingBinding.bind and exposes the root a
 * second time as statePanel. Any child not found stops binding with a NullPointerException naming
 * its ID.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class RizzImageAiStateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView askAiTv;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final TextView errorDes;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorTitle;

  /**
   * Holds a nested binding for the included loading layout rather than a plain View, so callers
   * work with that binding's type.
   */
  @NonNull
  public final KeyboardStateLoadingBinding loading;

  /**
   * This is the same object as rootView; it is taken from the root rather than searched for.
   */
  @NonNull
  public final ConstraintLayout statePanel;

  private RizzImageAiStateViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView askAiTv,
      @NonNull LinearLayout error, @NonNull TextView errorDes, @NonNull ImageView errorIcon,
      @NonNull TextView errorTitle, @NonNull KeyboardStateLoadingBinding loading,
      @NonNull ConstraintLayout statePanel) {
    this.rootView = rootView;
    this.askAiTv = askAiTv;
    this.error = error;
    this.errorDes = errorDes;
    this.errorIcon = errorIcon;
    this.errorTitle = errorTitle;
    this.loading = loading;
    this.statePanel = statePanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RizzImageAiStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RizzImageAiStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rizz_image_ai_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RizzImageAiStateViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.askAiTv;
      TextView askAiTv = ViewBindings.findChildViewById(rootView, id);
      if (askAiTv == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.errorDes;
      TextView errorDes = ViewBindings.findChildViewById(rootView, id);
      if (errorDes == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      // Looked up as a plain View because it is the root of an included layout; it is null-checked
      // here before it is passed to KeyboardStateLoadingBinding.bind.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      KeyboardStateLoadingBinding binding_loading = KeyboardStateLoadingBinding.bind(loading);

      // findChildViewById only searches below the root and never matches the root itself, so
      // statePanel is the cast root rather than a lookup result.
      ConstraintLayout statePanel = (ConstraintLayout) rootView;

      return new RizzImageAiStateViewBinding((ConstraintLayout) rootView, askAiTv, error, errorDes,
          errorIcon, errorTitle, binding_loading, statePanel);
    }
    // Reached only by a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
