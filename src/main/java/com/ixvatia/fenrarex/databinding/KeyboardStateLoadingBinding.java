/*
 * Wraps the keyboard_state_loading layout: a FrameLayout root with three description lines, a
 * ConstraintLayout group, an icon, a title and a LoadingView progress widget. bind runs seven ID
 * lookups in a fixed order and stops at the first missing one, throwing with its resource name;
 * only a full set produces a holder. The root is exposed both through getRoot and as statePanel.
 * KeyboardStateViewBinding binds this class onto one of its own children.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.LoadingView;

public final class KeyboardStateLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView stateDes1;

  @NonNull
  public final TextView stateDes2;

  @NonNull
  public final TextView stateDes3;

  /**
   * Found by ID, so this is a descendant container, unlike statePanel, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout stateDesCL;

  @NonNull
  public final ImageView stateDesIcon;

  @NonNull
  public final FrameLayout statePanel;

  @NonNull
  public final LoadingView stateProgress;

  @NonNull
  public final TextView stateTitle;

  private KeyboardStateLoadingBinding(@NonNull FrameLayout rootView, @NonNull TextView stateDes1,
      @NonNull TextView stateDes2, @NonNull TextView stateDes3,
      @NonNull ConstraintLayout stateDesCL, @NonNull ImageView stateDesIcon,
      @NonNull FrameLayout statePanel, @NonNull LoadingView stateProgress,
      @NonNull TextView stateTitle) {
    this.rootView = rootView;
    this.stateDes1 = stateDes1;
    this.stateDes2 = stateDes2;
    this.stateDes3 = stateDes3;
    this.stateDesCL = stateDesCL;
    this.stateDesIcon = stateDesIcon;
    this.statePanel = statePanel;
    this.stateProgress = stateProgress;
    this.stateTitle = stateTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardStateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows the parent's layout parameters;
    // addView does the attaching and needs a non-null parent when asked.
    View root = inflater.inflate(R.layout.keyboard_state_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardStateLoadingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.stateDes1;
      TextView stateDes1 = ViewBindings.findChildViewById(rootView, id);
      if (stateDes1 == null) {
        break missingId;
      }

      id = R.id.stateDes2;
      TextView stateDes2 = ViewBindings.findChildViewById(rootView, id);
      if (stateDes2 == null) {
        break missingId;
      }

      id = R.id.stateDes3;
      TextView stateDes3 = ViewBindings.findChildViewById(rootView, id);
      if (stateDes3 == null) {
        break missingId;
      }

      id = R.id.stateDesCL;
      ConstraintLayout stateDesCL = ViewBindings.findChildViewById(rootView, id);
      if (stateDesCL == null) {
        break missingId;
      }

      id = R.id.stateDesIcon;
      ImageView stateDesIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateDesIcon == null) {
        break missingId;
      }

      // The root cast sits between the stateDesIcon and stateProgress lookups. It does not go
      // through id, so a ClassCastException here carries no resource name, while views missing
      // after this point still report theirs.
      FrameLayout statePanel = (FrameLayout) rootView;

      id = R.id.stateProgress;
      // findChildViewById is generic, so the cast to LoadingView happens at this assignment. A
      // different view class under this ID fails with ClassCastException rather than a
      // missing-view error.
      LoadingView stateProgress = ViewBindings.findChildViewById(rootView, id);
      if (stateProgress == null) {
        break missingId;
      }

      id = R.id.stateTitle;
      TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      return new KeyboardStateLoadingBinding((FrameLayout) rootView, stateDes1, stateDes2,
          stateDes3, stateDesCL, stateDesIcon, statePanel, stateProgress, stateTitle);
    }
    // For example, if only stateTitle is absent, all six earlier lookups pass, id ends as
    // R.id.stateTitle, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
