/*
 * Holds the three required children of rizz_replay_item_text: the copy image, the inner itemCL
 * container and a KeyboardBlinkingTextView. bind resolves them in the order contentCopy, itemCL,
 * pickupContentTv and stops at the first one absent, throwing a NullPointerException with its
 * resource name. Only when all three exist does it cast the root to ConstraintLayout and build the
 * holder.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.KeyboardBlinkingTextView;

public final class RizzReplayItemTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentCopy;

  /**
   * findChildViewById looks only below the root, so itemCL is a nested container, separate from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout itemCL;

  @NonNull
  public final KeyboardBlinkingTextView pickupContentTv;

  private RizzReplayItemTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentCopy, @NonNull ConstraintLayout itemCL,
      @NonNull KeyboardBlinkingTextView pickupContentTv) {
    this.rootView = rootView;
    this.contentCopy = contentCopy;
    this.itemCL = itemCL;
    this.pickupContentTv = pickupContentTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RizzReplayItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes cannot become layout params. Callers that
    // place the result in a container get its declared size only through the three-argument form
    // with that container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RizzReplayItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rizz_replay_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RizzReplayItemTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentCopy;
      ImageView contentCopy = ViewBindings.findChildViewById(rootView, id);
      if (contentCopy == null) {
        break missingId;
      }

      id = R.id.itemCL;
      ConstraintLayout itemCL = ViewBindings.findChildViewById(rootView, id);
      if (itemCL == null) {
        break missingId;
      }

      id = R.id.pickupContentTv;
      KeyboardBlinkingTextView pickupContentTv = ViewBindings.findChildViewById(rootView, id);
      if (pickupContentTv == null) {
        break missingId;
      }

      return new RizzReplayItemTextBinding((ConstraintLayout) rootView, contentCopy, itemCL,
          pickupContentTv);
    }
    // This is reached only through a break, and id is assigned before every lookup, so id is
    // always one of the three searched ids here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
