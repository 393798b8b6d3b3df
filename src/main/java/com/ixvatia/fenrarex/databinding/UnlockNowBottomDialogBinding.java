/*
 * Exposes the unlock_now_bottom_dialog layout as one holder with typed fields for its LinearLayout
 * root and six looked-up child views: helpView, the premiumCancel, premiumDes, premiumSubmit and
 * title texts, and the unlock_now_tv container. Inflation goes through the three-argument inflate
 * into bind. bind checks each child in declaration order and stops at the first absent one,
 * throwing a NullPointerException named after it. llBottomSheet is not looked up; it is the root
 * itself, so two fields point at the same view.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

@SuppressWarnings("ALL")
public final class UnlockNowBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View helpView;

  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final TextView premiumCancel;

  @NonNull
  public final TextView premiumDes;

  @NonNull
  public final TextView premiumSubmit;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayoutCompat unlockNowTv;

  private UnlockNowBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull View helpView,
      @NonNull LinearLayout llBottomSheet, @NonNull TextView premiumCancel,
      @NonNull TextView premiumDes, @NonNull TextView premiumSubmit, @NonNull TextView title,
      @NonNull LinearLayoutCompat unlockNowTv) {
    this.rootView = rootView;
    this.helpView = helpView;
    this.llBottomSheet = llBottomSheet;
    this.premiumCancel = premiumCancel;
    this.premiumDes = premiumDes;
    this.premiumSubmit = premiumSubmit;
    this.title = title;
    this.unlockNowTv = unlockNowTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockNowBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockNowBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the value passed to bind is always the inflated root and
    // never the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.unlock_now_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockNowBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.helpView;
      // helpView is typed as a plain View, so any widget carrying this id satisfies the lookup.
      View helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      // There is no lookup here: the root doubles as the bottom sheet. This cast and the one in
      // the constructor call both need a LinearLayout root, and llBottomSheet is the same object
      // getRoot() returns.
      LinearLayout llBottomSheet = (LinearLayout) rootView;

      id = R.id.premiumCancel;
      TextView premiumCancel = ViewBindings.findChildViewById(rootView, id);
      if (premiumCancel == null) {
        break missingId;
      }

      id = R.id.premiumDes;
      TextView premiumDes = ViewBindings.findChildViewById(rootView, id);
      if (premiumDes == null) {
        break missingId;
      }

      id = R.id.premiumSubmit;
      TextView premiumSubmit = ViewBindings.findChildViewById(rootView, id);
      if (premiumSubmit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Unlike the other ids, this one is written in snake case, so it differs from the field
      // name. The view with this id must be a LinearLayoutCompat, or the assignment throws
      // ClassCastException.
      id = R.id.unlock_now_tv;
      LinearLayoutCompat unlockNowTv = ViewBindings.findChildViewById(rootView, id);
      if (unlockNowTv == null) {
        break missingId;
      }

      return new UnlockNowBottomDialogBinding((LinearLayout) rootView, helpView, llBottomSheet,
          premiumCancel, premiumDes, premiumSubmit, title, unlockNowTv);
    }
    // id still holds the last value assigned, which is the one whose lookup returned null. For
    // example, if title is missing, the message names the title id even though helpView and the
    // three premium views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
