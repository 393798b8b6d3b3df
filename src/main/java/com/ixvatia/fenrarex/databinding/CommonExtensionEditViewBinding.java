/*
 * Binds the common_extension_edit_view layout, whose one required child is a
 * KeyboardCommonEditView under a ConstraintLayout root. Both inflate overloads end in bind, which
 * looks the child up by ID and wraps root and child in a holder whose fields never change.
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

public final class CommonExtensionEditViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardCommonEditView enterCommonEditMode;

  private CommonExtensionEditViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardCommonEditView enterCommonEditMode) {
    this.rootView = rootView;
    this.enterCommonEditMode = enterCommonEditMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonExtensionEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonExtensionEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's layout params from the parent;
    // attaching happens only through addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.common_extension_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonExtensionEditViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its resource ID is reported.
    int id;
    missingId: {
      id = R.id.enterCommonEditMode;
      // The lookup result is typed by this assignment, so a view of another class under this ID
      // fails with ClassCastException rather than yielding null.
      KeyboardCommonEditView enterCommonEditMode = ViewBindings.findChildViewById(rootView, id);
      if (enterCommonEditMode == null) {
        break missingId;
      }

      return new CommonExtensionEditViewBinding((ConstraintLayout) rootView, enterCommonEditMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
