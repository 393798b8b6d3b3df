/*
 * Exposes the views of a preview layout: a FrameLayout root holding two ImageViews, a TextView, a
 * RecyclerView and a ViewPager2. inflate produces the detached root, adds it to a parent only on
 * request, and hands it to bind. bind finds the five children in a fixed order and stops at the
 * first one missing. The fields are final and set once in the constructor, so each binding stays
 * tied to the view tree it was built from.
 */
package com.ixvatia.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvatia.imageselector.R;

public final class PreviewImgActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView previewNum;

  @NonNull
  public final RecyclerView previewRv;

  @NonNull
  public final ImageView previewSaveIv;

  @NonNull
  public final ViewPager2 previewVp;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private PreviewImgActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView previewNum, @NonNull RecyclerView previewRv,
      @NonNull ImageView previewSaveIv, @NonNull ViewPager2 previewVp) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.previewNum = previewNum;
    this.previewRv = previewRv;
    this.previewSaveIv = previewSaveIv;
    this.previewVp = previewVp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewImgActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewImgActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view. Attachment happens only
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preview_img_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewImgActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves the failing id behind. For example, if
    // previewRv is absent, backIv and previewNum are found, id holds R.id.previewRv, and the two
    // later lookups never run.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.previewNum;
      TextView previewNum = ViewBindings.findChildViewById(rootView, id);
      if (previewNum == null) {
        break missingId;
      }

      id = R.id.previewRv;
      RecyclerView previewRv = ViewBindings.findChildViewById(rootView, id);
      if (previewRv == null) {
        break missingId;
      }

      id = R.id.previewSaveIv;
      ImageView previewSaveIv = ViewBindings.findChildViewById(rootView, id);
      if (previewSaveIv == null) {
        break missingId;
      }

      id = R.id.previewVp;
      ViewPager2 previewVp = ViewBindings.findChildViewById(rootView, id);
      if (previewVp == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException if the layout's top view
      // is another type.
      return new PreviewImgActivityBinding((FrameLayout) rootView, backIv, previewNum, previewRv,
          previewSaveIv, previewVp);
    }
    // getResourceName converts the int id into its package:type/entry name so the message
    // identifies the layout view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
