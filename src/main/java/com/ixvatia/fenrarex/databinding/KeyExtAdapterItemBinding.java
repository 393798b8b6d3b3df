/*
 * Binds the key_ext_adapter_item layout to a holder with seven public views. Six are found below a
 * ConstraintLayout root, and the seventh, keyExtMain, is the root itself. inflate builds the tree
 * unattached, attaches it by hand if asked, and hands the root to bind. bind checks the children
 * one at a time and builds the holder only if all are present; otherwise it throws a
 * NullPointerException naming the first missing ID. Because keyExtMain and rootView are the same
 * object, getRoot() and keyExtMain refer to the same view.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvatia.fenrarex.R;

public final class KeyExtAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat appSceneLL;

  @NonNull
  public final ConstraintLayout keyExtAppCL;

  @NonNull
  public final ConstraintLayout keyExtCL;

  @NonNull
  public final ImageView keyExtIcon;

  /**
   * Typed as the Material ShapeableImageView, so the view under R.id.keyExtIv must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView keyExtIv;

  @NonNull
  public final ConstraintLayout keyExtMain;

  @NonNull
  public final TextView keyExtTv;

  private KeyExtAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat appSceneLL, @NonNull ConstraintLayout keyExtAppCL,
      @NonNull ConstraintLayout keyExtCL, @NonNull ImageView keyExtIcon,
      @NonNull ShapeableImageView keyExtIv, @NonNull ConstraintLayout keyExtMain,
      @NonNull TextView keyExtTv) {
    this.rootView = rootView;
    this.appSceneLL = appSceneLL;
    this.keyExtAppCL = keyExtAppCL;
    this.keyExtCL = keyExtCL;
    this.keyExtIcon = keyExtIcon;
    this.keyExtIv = keyExtIv;
    this.keyExtMain = keyExtMain;
    this.keyExtTv = keyExtTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyExtAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyExtAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root; with true, inflate would
    // return the parent, and bind would receive the parent instead of the item.
    View root = inflater.inflate(R.layout.key_ext_adapter_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyExtAdapterItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The lookups run in the order appSceneLL, keyExtAppCL, keyExtCL, keyExtIcon, keyExtIv,
    // keyExtTv, and that order decides which ID is reported when several are missing.
    missingId: {
      id = R.id.appSceneLL;
      LinearLayoutCompat appSceneLL = ViewBindings.findChildViewById(rootView, id);
      if (appSceneLL == null) {
        break missingId;
      }

      id = R.id.keyExtAppCL;
      ConstraintLayout keyExtAppCL = ViewBindings.findChildViewById(rootView, id);
      if (keyExtAppCL == null) {
        break missingId;
      }

      id = R.id.keyExtCL;
      ConstraintLayout keyExtCL = ViewBindings.findChildViewById(rootView, id);
      if (keyExtCL == null) {
        break missingId;
      }

      id = R.id.keyExtIcon;
      ImageView keyExtIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyExtIcon == null) {
        break missingId;
      }

      id = R.id.keyExtIv;
      ShapeableImageView keyExtIv = ViewBindings.findChildViewById(rootView, id);
      if (keyExtIv == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own view is taken by casting
      // rootView. This step cannot fail and does not change id, so keyExtMain is never the ID
      // reported.
      ConstraintLayout keyExtMain = (ConstraintLayout) rootView;

      id = R.id.keyExtTv;
      TextView keyExtTv = ViewBindings.findChildViewById(rootView, id);
      if (keyExtTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. rootView and keyExtMain are passed as the
      // same instance.
      return new KeyExtAdapterItemBinding((ConstraintLayout) rootView, appSceneLL, keyExtAppCL,
          keyExtCL, keyExtIcon, keyExtIv, keyExtMain, keyExtTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
