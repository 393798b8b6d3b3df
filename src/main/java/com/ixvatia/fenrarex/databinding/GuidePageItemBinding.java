/*
 * Binds one guide page, guide_page_item, to typed handles: a ConstraintLayout root with two
 * ImageViews, guideBg and guideTopIv, and two TextViews, guideTitle and guideInfo. Callers inflate
 * through either overload or pass an existing view to bind. bind finds the children in the order
 * guideBg, guideInfo, guideTitle, guideTopIv and stops at the first one missing, throwing a
 * NullPointerException with its resource name.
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

/**
 * Typed handles to the views of one guide page (guide_page_item).
 */
public final class GuidePageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideBg;

  @NonNull
  public final TextView guideInfo;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final ImageView guideTopIv;

  private GuidePageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView guideBg, @NonNull TextView guideInfo, @NonNull TextView guideTitle, @NonNull ImageView guideTopIv) {
    this.rootView = rootView;
    this.guideBg = guideBg;
    this.guideInfo = guideInfo;
    this.guideTitle = guideTitle;
    this.guideTopIv = guideTopIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidePageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the page root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the check below; parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.guide_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidePageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.guideBg;
      ImageView guideBg = ViewBindings.findChildViewById(rootView, id);
      if (guideBg == null) {
        break missingId;
      }

      id = R.id.guideInfo;
      TextView guideInfo = ViewBindings.findChildViewById(rootView, id);
      if (guideInfo == null) {
        break missingId;
      }

      id = R.id.guideTitle;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // This is the last of four lookups and the binding is built only after it, so a page missing
      // guideTopIv fails with that name even when the other three exist.
      id = R.id.guideTopIv;
      ImageView guideTopIv = ViewBindings.findChildViewById(rootView, id);
      if (guideTopIv == null) {
        break missingId;
      }

      // Throws ClassCastException if the page root is not a ConstraintLayout.
      return new GuidePageItemBinding((ConstraintLayout) rootView, guideBg, guideInfo, guideTitle, guideTopIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
