/*
 * Gives typed access to the views of the boot_set_keyboard_activity layout: inflate builds the
 * view tree and passes it to bind. bind looks up four required child views by id and hands them,
 * with the root, to the private constructor. A failed lookup stops binding with a
 * NullPointerException naming the missing id, so a caller never gets a binding holding a null
 * view.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class BootSetKeyboardActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideHelp;

  @NonNull
  public final ImageView guideIv;

  @NonNull
  public final ConstraintLayout guideSelectLanguage;

  @NonNull
  public final ConstraintLayout guideToSetting;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a view.
   */
  private BootSetKeyboardActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guideHelp, @NonNull ImageView guideIv,
      @NonNull ConstraintLayout guideSelectLanguage, @NonNull ConstraintLayout guideToSetting) {
    this.rootView = rootView;
    this.guideHelp = guideHelp;
    this.guideIv = guideIv;
    this.guideSelectLanguage = guideSelectLanguage;
    this.guideToSetting = guideToSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BootSetKeyboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is inflated detached, gets no parent-based layout params
    // and is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootSetKeyboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is refused here, so the inflater can build
    // layout params that match it; adding is done by hand just below. With attachToParent true and
    // a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.boot_set_keyboard_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootSetKeyboardActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.guideHelp;
      ImageView guideHelp = ViewBindings.findChildViewById(rootView, id);
      if (guideHelp == null) {
        break missingId;
      }

      id = R.id.guideIv;
      ImageView guideIv = ViewBindings.findChildViewById(rootView, id);
      if (guideIv == null) {
        break missingId;
      }

      id = R.id.guideSelectLanguage;
      ConstraintLayout guideSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (guideSelectLanguage == null) {
        break missingId;
      }

      id = R.id.guideToSetting;
      ConstraintLayout guideToSetting = ViewBindings.findChildViewById(rootView, id);
      if (guideToSetting == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of another type throws
      // ClassCastException here rather than a missing-view error.
      return new BootSetKeyboardActivityBinding((ConstraintLayout) rootView, guideHelp, guideIv,
          guideSelectLanguage, guideToSetting);
    }
    // For a missing guideHelp the message ends with a name such as
    // "com.ixvatia.fenrarex:id/guideHelp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
