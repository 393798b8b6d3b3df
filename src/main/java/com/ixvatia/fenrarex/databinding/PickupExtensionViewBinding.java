/*
 * Gives typed access to the pickup extension panel: a custom edit field and a list. inflate
 * creates the layout and passes it to bind; bind finds both children in order and throws a
 * NullPointerException naming the first missing ID. The root is cast to ConstraintLayout only
 * after both are found, so a returned binding always has every field set.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.extension.widget.KeyboardCommonEditView;
import com.ixvatia.fenrarex.function.widget.RizzRecyclerView;

public final class PickupExtensionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardCommonEditView enterPickUp;

  @NonNull
  public final RizzRecyclerView pickUpRv;

  private PickupExtensionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardCommonEditView enterPickUp, @NonNull RizzRecyclerView pickUpRv) {
    this.rootView = rootView;
    this.enterPickUp = enterPickUp;
    this.pickUpRv = pickUpRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupExtensionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the panel root gets no LayoutParams from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the panel root rather than parent because attach is false; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.pickup_extension_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupExtensionViewBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // enterPickUp is checked first, so if both views are missing, the message names enterPickUp.
      id = R.id.enterPickUp;
      KeyboardCommonEditView enterPickUp = ViewBindings.findChildViewById(rootView, id);
      if (enterPickUp == null) {
        break missingId;
      }

      id = R.id.pickUpRv;
      RizzRecyclerView pickUpRv = ViewBindings.findChildViewById(rootView, id);
      if (pickUpRv == null) {
        break missingId;
      }

      return new PickupExtensionViewBinding((ConstraintLayout) rootView, enterPickUp, pickUpRv);
    }
    // id holds the ID that failed, since each lookup sets it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
