/*
 * Binds the rizz_replay_item_image layout: a ConstraintLayout root with a ShapeableImageView,
 * analyticsIv, and a CardView, help. inflate builds it from its layout resource, and bind finds
 * both children by ID and keeps them with the root. A missing child makes bind throw a
 * NullPointerException carrying that child's resource name.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvatia.fenrarex.R;

public final class RizzReplayItemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView analyticsIv;

  @NonNull
  public final CardView help;

  private RizzReplayItemImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView analyticsIv, @NonNull CardView help) {
    this.rootView = rootView;
    this.analyticsIv = analyticsIv;
    this.help = help;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RizzReplayItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RizzReplayItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is fixed to false so the result is the item root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.rizz_replay_item_image, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RizzReplayItemImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // analyticsIv is checked first, so if both children are missing the error names analyticsIv
      // and help is never searched.
      id = R.id.analyticsIv;
      ShapeableImageView analyticsIv = ViewBindings.findChildViewById(rootView, id);
      if (analyticsIv == null) {
        break missingId;
      }

      id = R.id.help;
      CardView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RizzReplayItemImageBinding((ConstraintLayout) rootView, analyticsIv, help);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
