/*
 * Holds typed references to the views of the activity_album layout. inflate loads the layout, adds
 * it to the parent when asked, and then hands the root to bind. bind looks up each required child
 * by id and builds the binding. A missing view throws rather than leaving a null field, so every
 * field is non-null once construction succeeds.
 */
package com.ixvatia.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.imageselector.R;
import com.ixvatia.imageselector.ui.widget.ImageSelectorBottomView;

/** Binds activity_album: the views the code looks up. */
public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. bind casts it to LinearLayout, so a layout with
   * any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topTips;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView currentTitle;

  @NonNull
  public final FrameLayout bottomFL;

  @NonNull
  public final LinearLayout permissionCL;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageSelectorBottomView imageSelectorBottomView;

  private ActivityAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView topTips, @NonNull RecyclerView recyclerview, @NonNull TextView currentTitle, @NonNull FrameLayout bottomFL, @NonNull LinearLayout permissionCL, @NonNull ImageView imageClose, @NonNull ImageSelectorBottomView imageSelectorBottomView) {
    this.rootView = rootView;
    this.topTips = topTips;
    this.recyclerview = recyclerview;
    this.currentTitle = currentTitle;
    this.bottomFL = bottomFL;
    this.permissionCL = permissionCL;
    this.imageClose = imageClose;
    this.imageSelectorBottomView = imageSelectorBottomView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here; the view is added below by hand.
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error names the exact view
    // that was not found.
    int id;
    // Lookups run in field order, and each breaks out of this labelled block at the first null, so
    // only the first missing id is reported. The block returns a binding only when all seven views
    // are found.
    missingId: {
      id = R.id.topTips;
      TextView topTips = ViewBindings.findChildViewById(rootView, id);
      if (topTips == null) {
        break missingId;
      }
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }
      id = R.id.currentTitle;
      TextView currentTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentTitle == null) {
        break missingId;
      }
      id = R.id.bottomFL;
      FrameLayout bottomFL = ViewBindings.findChildViewById(rootView, id);
      if (bottomFL == null) {
        break missingId;
      }
      id = R.id.permissionCL;
      LinearLayout permissionCL = ViewBindings.findChildViewById(rootView, id);
      if (permissionCL == null) {
        break missingId;
      }
      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }
      id = R.id.imageSelectorBottomView;
      ImageSelectorBottomView imageSelectorBottomView = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectorBottomView == null) {
        break missingId;
      }
      return new ActivityAlbumBinding((LinearLayout) rootView, topTips, recyclerview, currentTitle, bottomFL, permissionCL, imageClose, imageSelectorBottomView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
