/*
 * Wraps the keyboard_tools_view layout, a ConstraintLayout root holding a close ImageView and a
 * RecyclerView. bind checks toolsClose, then toolsRv, and returns a holder only when both exist.
 * Both inflate overloads just create the view and delegate to bind.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardToolsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView toolsClose;

  @NonNull
  public final RecyclerView toolsRv;

  private KeyboardToolsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView toolsClose, @NonNull RecyclerView toolsRv) {
    this.rootView = rootView;
    this.toolsClose = toolsClose;
    this.toolsRv = toolsRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardToolsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardToolsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root only takes the parent's layout parameters here. addView
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_tools_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardToolsViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.toolsClose;
      ImageView toolsClose = ViewBindings.findChildViewById(rootView, id);
      if (toolsClose == null) {
        break missingId;
      }

      id = R.id.toolsRv;
      // This code sets no adapter or layout manager on the RecyclerView; that is left to callers.
      RecyclerView toolsRv = ViewBindings.findChildViewById(rootView, id);
      if (toolsRv == null) {
        break missingId;
      }

      return new KeyboardToolsViewBinding((ConstraintLayout) rootView, toolsClose, toolsRv);
    }
    // Reached only after a break, when id holds the ID of toolsClose or toolsRv, whichever was
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
