/*
 * Wraps the keyboard_state_error layout, a FrameLayout root holding a description, an icon, an OK
 * text and a title. The root is exposed twice, privately via getRoot and publicly as statePanel.
 * bind checks the children in the order errorDes, errorIcon, errorOk, errorTitle and casts the
 * root only after all four are found, so a missing child is reported before a wrong root type
 * would be. KeyboardStateViewBinding also binds this class onto one of its own children.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardStateErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorDes;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorOk;

  @NonNull
  public final TextView errorTitle;

  /**
   * Same FrameLayout object as rootView, taken from the root itself rather than looked up by ID.
   */
  @NonNull
  public final FrameLayout statePanel;

  private KeyboardStateErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView errorDes,
      @NonNull ImageView errorIcon, @NonNull TextView errorOk, @NonNull TextView errorTitle,
      @NonNull FrameLayout statePanel) {
    this.rootView = rootView;
    this.errorDes = errorDes;
    this.errorIcon = errorIcon;
    this.errorOk = errorOk;
    this.errorTitle = errorTitle;
    this.statePanel = statePanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStateErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardStateErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that addView below is the only place the view gets
    // attached; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_state_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardStateErrorBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.errorOk;
      TextView errorOk = ViewBindings.findChildViewById(rootView, id);
      if (errorOk == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a non-FrameLayout root fails with ClassCastException
      // only once every child exists.
      FrameLayout statePanel = (FrameLayout) rootView;

      return new KeyboardStateErrorBinding((FrameLayout) rootView, errorDes, errorIcon, errorOk,
          errorTitle, statePanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
