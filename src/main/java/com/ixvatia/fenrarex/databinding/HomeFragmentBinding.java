/*
 * Binds the home_fragment layout, whose root is a ConstraintLayout, to a typed holder with one
 * required Button. inflate loads the layout unattached and passes the root to bind. bind looks the
 * button up and either builds the holder or throws a NullPointerException naming the missing ID.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button sendBotAskBtn;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button sendBotAskBtn) {
    this.rootView = rootView;
    this.sendBotAskBtn = sendBotAskBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so bind gets the layout root rather than the
    // parent that attach-to-root inflation would return.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.sendBotAskBtn;
      Button sendBotAskBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBotAskBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the bound root is of any other
      // type.
      return new HomeFragmentBinding((ConstraintLayout) rootView, sendBotAskBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
