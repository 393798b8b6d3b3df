/*
 * Wraps the keyboard_state_view layout, a ConstraintLayout whose children error and loading are
 * bound with KeyboardStateErrorBinding and KeyboardStateLoadingBinding. bind finds each child
 * here, then hands it to the nested bind, so this holder exposes the nested holders rather than
 * raw views. The root also doubles as statePanel. A successful bind therefore guarantees every
 * field of both nested holders as well.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardStateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardStateErrorBinding error;

  @NonNull
  public final KeyboardStateLoadingBinding loading;

  @NonNull
  public final ConstraintLayout statePanel;

  private KeyboardStateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardStateErrorBinding error, @NonNull KeyboardStateLoadingBinding loading,
      @NonNull ConstraintLayout statePanel) {
    this.rootView = rootView;
    this.error = error;
    this.loading = loading;
    this.statePanel = statePanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters; attaching is left to addView, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardStateViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The nested bind searches inside the error view and throws its own NullPointerException
      // naming an inner ID such as errorOk. That exception leaves this method directly instead of
      // going through the missingId path, and the error view must be a FrameLayout.
      KeyboardStateErrorBinding binding_error = KeyboardStateErrorBinding.bind(error);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The same holds for loading, which is searched only after error binds fully, so a fault
      // inside error hides any fault in loading.
      KeyboardStateLoadingBinding binding_loading = KeyboardStateLoadingBinding.bind(loading);

      // Same object as the root; no lookup, so this line cannot trigger the missing-view error.
      ConstraintLayout statePanel = (ConstraintLayout) rootView;

      return new KeyboardStateViewBinding((ConstraintLayout) rootView, binding_error,
          binding_loading, statePanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
