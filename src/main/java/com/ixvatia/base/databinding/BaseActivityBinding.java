/*
 * Binds the base_activity layout to a typed object holding its LinearLayout root and one required
 * child view. inflate always builds the view tree detached, optionally adds it to a parent, and
 * then hands the root to bind. bind looks the child up by id and throws a NullPointerException
 * naming the resource if the child is absent.
 */
package com.ixvatia.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.base.R;

public final class BaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View baseStatusView;

  private BaseActivityBinding(@NonNull LinearLayout rootView, @NonNull View baseStatusView) {
    this.rootView = rootView;
    this.baseStatusView = baseStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root and use parent only for layout
    // params. Attaching by hand below keeps it that way, so bind never receives the parent.
    View root = inflater.inflate(R.layout.base_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.baseStatusView;
      View baseStatusView = ViewBindings.findChildViewById(rootView, id);
      if (baseStatusView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new BaseActivityBinding((LinearLayout) rootView, baseStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
