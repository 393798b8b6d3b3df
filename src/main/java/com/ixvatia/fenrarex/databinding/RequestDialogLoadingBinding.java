/*
 * Wraps the loading dialog layout, whose only exposed view is its ConstraintLayout root, and looks
 * up no child IDs. inflate creates the tree from R.layout.request_dialog_loading, and bind only
 * checks and casts the root.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.fenrarex.R;

public final class RequestDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private RequestDialogLoadingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.request_dialog_loading, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestDialogLoadingBinding bind(@NonNull View rootView) {
    // Rejects null explicitly because @NonNull is not enforced at runtime for Java callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new RequestDialogLoadingBinding((ConstraintLayout) rootView);
  }
}
