/*
 * Wraps the inflated keyboard_item_gif layout: a ConstraintLayout root plus an ImageView and a
 * TextView found by ID. Both inflate overloads end in bind, which looks up each child and either
 * builds the holder or throws, so a returned instance always has every field set.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardItemGifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gifImageView;

  @NonNull
  public final TextView gifTvHalfCopy;

  private KeyboardItemGifBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gifImageView, @NonNull TextView gifTvHalfCopy) {
    this.rootView = rootView;
    this.gifImageView = gifImageView;
    this.gifTvHalfCopy = gifTvHalfCopy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardItemGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardItemGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater size the root from the
    // parent's layout parameters without adding it. Attaching happens below only on request, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_item_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardItemGifBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    // id always holds the ID last searched, so after a break it names the missing view. For
    // example, if gifImageView is found but gifTvHalfCopy is not, the message ends with a name
    // like package:id/gifTvHalfCopy.
    missingId: {
      id = R.id.gifImageView;
      ImageView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.gifTvHalfCopy;
      TextView gifTvHalfCopy = ViewBindings.findChildViewById(rootView, id);
      if (gifTvHalfCopy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new KeyboardItemGifBinding((ConstraintLayout) rootView, gifImageView, gifTvHalfCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
