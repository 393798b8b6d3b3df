/*
 * Wraps the rizzup_extension_view layout, whose single required child is a KeyboardCommonEditView
 * under the enterRizzUp id. The path is inflate, then an optional addView, then bind. bind throws
 * a NullPointerException naming enterRizzUp if that child is absent, and otherwise casts the root
 * to ConstraintLayout and returns the holder.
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

public final class RizzupExtensionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardCommonEditView enterRizzUp;

  private RizzupExtensionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardCommonEditView enterRizzUp) {
    this.rootView = rootView;
    this.enterRizzUp = enterRizzUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RizzupExtensionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RizzupExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attachToRoot false. When a parent is present it supplies layout params,
    // while the returned view stays the extension layout root.
    View root = inflater.inflate(R.layout.rizzup_extension_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RizzupExtensionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.enterRizzUp;
      KeyboardCommonEditView enterRizzUp = ViewBindings.findChildViewById(rootView, id);
      if (enterRizzUp == null) {
        break missingId;
      }

      return new RizzupExtensionViewBinding((ConstraintLayout) rootView, enterRizzUp);
    }
    // The message joins the fixed prefix with the full resource name of enterRizzUp, which is the
    // only id this method can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
