/*
 * Binds the popup menu layout: a LinearLayoutCompat root with four ConstraintLayouts and four
 * TextViews named for delete, dislike, refresh and report, plus the ImageView dislikeIv. inflate
 * turns R.layout.popup_menu into views and hands the root to bind, which resolves all nine
 * children by ID in a fixed order. Binding is all or nothing: any missing child stops it with a
 * NullPointerException naming the first absent ID.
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

import com.ixvatia.fenrarex.R;

public final class PopupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView delete;

  /**
   * The CL fields are views separate from the matching TextViews; each is looked up by its own ID,
   * so both must exist in the layout.
   */
  @NonNull
  public final ConstraintLayout deleteCL;

  @NonNull
  public final TextView dislike;

  @NonNull
  public final ConstraintLayout dislikeCL;

  @NonNull
  public final ImageView dislikeIv;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final ConstraintLayout refreshCL;

  @NonNull
  public final TextView report;

  @NonNull
  public final ConstraintLayout reportCL;

  private PopupMenuBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView delete,
      @NonNull ConstraintLayout deleteCL, @NonNull TextView dislike,
      @NonNull ConstraintLayout dislikeCL, @NonNull ImageView dislikeIv, @NonNull TextView refresh,
      @NonNull ConstraintLayout refreshCL, @NonNull TextView report,
      @NonNull ConstraintLayout reportCL) {
    this.rootView = rootView;
    this.delete = delete;
    this.deleteCL = deleteCL;
    this.dislike = dislike;
    this.dislikeCL = dislikeCL;
    this.dislikeIv = dislikeIv;
    this.refresh = refresh;
    this.refreshCL = refreshCL;
    this.report = report;
    this.reportCL = reportCL;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which would then return the parent instead
    // of the menu root.
    View root = inflater.inflate(R.layout.popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Nine lookups run in the order the fields are declared, and the first null breaks out with id
    // left at that view. For example, if deleteCL and dislikeIv are both missing, the exception
    // names deleteCL and dislikeIv is never searched.
    missingId: {
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.deleteCL;
      ConstraintLayout deleteCL = ViewBindings.findChildViewById(rootView, id);
      if (deleteCL == null) {
        break missingId;
      }

      id = R.id.dislike;
      TextView dislike = ViewBindings.findChildViewById(rootView, id);
      if (dislike == null) {
        break missingId;
      }

      id = R.id.dislikeCL;
      ConstraintLayout dislikeCL = ViewBindings.findChildViewById(rootView, id);
      if (dislikeCL == null) {
        break missingId;
      }

      id = R.id.dislikeIv;
      ImageView dislikeIv = ViewBindings.findChildViewById(rootView, id);
      if (dislikeIv == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refreshCL;
      ConstraintLayout refreshCL = ViewBindings.findChildViewById(rootView, id);
      if (refreshCL == null) {
        break missingId;
      }

      id = R.id.report;
      TextView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.reportCL;
      ConstraintLayout reportCL = ViewBindings.findChildViewById(rootView, id);
      if (reportCL == null) {
        break missingId;
      }

      // This line is reached only once every lookup has succeeded; the root cast requires a
      // LinearLayoutCompat.
      return new PopupMenuBinding((LinearLayoutCompat) rootView, delete, deleteCL, dislike,
          dislikeCL, dislikeIv, refresh, refreshCL, report, reportCL);
    }
    // getResourceName turns the integer ID into its resource name, so the message is readable
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
