/*
 * Binds the pickup tip row layout to typed view fields. inflate builds the tree from
 * R.layout.pickup_tip_adapter_item and passes its root to bind, which finds the four required
 * children by ID and keeps them with the ConstraintLayout root. bind can also be called on its own
 * with a view that is already inflated. A missing child stops binding with a NullPointerException
 * naming its ID.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class PickupTipAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat aiUpload;

  @NonNull
  public final ConstraintLayout contentCL;

  @NonNull
  public final TextView pickupExtTv;

  @NonNull
  public final TextView upload;

  private PickupTipAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat aiUpload, @NonNull ConstraintLayout contentCL,
      @NonNull TextView pickupExtTv, @NonNull TextView upload) {
    this.rootView = rootView;
    this.aiUpload = aiUpload;
    this.contentCL = contentCL;
    this.pickupExtTv = pickupExtTv;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupTipAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupTipAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout's own root and not the
    // parent. A non-null parent still supplies layout params, and attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.pickup_tip_adapter_item, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupTipAdapterItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in this order and stop at the first null, so only that ID is reported: with
    // contentCL and upload both absent, the message names contentCL.
    missingId: {
      id = R.id.aiUpload;
      LinearLayoutCompat aiUpload = ViewBindings.findChildViewById(rootView, id);
      if (aiUpload == null) {
        break missingId;
      }

      id = R.id.contentCL;
      ConstraintLayout contentCL = ViewBindings.findChildViewById(rootView, id);
      if (contentCL == null) {
        break missingId;
      }

      id = R.id.pickupExtTv;
      TextView pickupExtTv = ViewBindings.findChildViewById(rootView, id);
      if (pickupExtTv == null) {
        break missingId;
      }

      id = R.id.upload;
      TextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new PickupTipAdapterItemBinding((ConstraintLayout) rootView, aiUpload, contentCL,
          pickupExtTv, upload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
