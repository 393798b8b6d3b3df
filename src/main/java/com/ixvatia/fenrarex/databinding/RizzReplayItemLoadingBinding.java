/*
 * Binds the rizz_replay_item_loading layout, whose only required child is a RizzImageAiStateView
 * with the stateView id. inflate passes the new tree to bind. bind checks that one child first and
 * only then casts the root to ConstraintLayout, so a root of another type fails with a
 * ClassCastException only after the child was found.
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
import com.ixvatia.fenrarex.business.ui.widget.RizzImageAiStateView;

public final class RizzReplayItemLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RizzImageAiStateView stateView;

  private RizzReplayItemLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RizzImageAiStateView stateView) {
    this.rootView = rootView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RizzReplayItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RizzReplayItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rizz_replay_item_loading, parent, false);
    if (attachToParent) {
      // The root is added here rather than through LayoutInflater, so the view handed to bind is
      // the item layout itself and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RizzReplayItemLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.stateView;
      RizzImageAiStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing stateView is reported as a
      // NullPointerException even when the root type is also wrong.
      return new RizzReplayItemLoadingBinding((ConstraintLayout) rootView, stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
