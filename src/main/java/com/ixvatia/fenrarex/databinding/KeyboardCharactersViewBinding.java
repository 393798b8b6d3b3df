/*
 * Wraps the keyboard_characters_view layout, which needs no child lookups, in a holder that keeps
 * only its ConstraintLayout root. inflate creates the tree unattached, optionally attaches it, and
 * passes the root to bind, which only checks for null and casts.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.fenrarex.R;

public final class KeyboardCharactersViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private KeyboardCharactersViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardCharactersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardCharactersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_characters_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardCharactersViewBinding bind(@NonNull View rootView) {
    // With no children to look up there is no ID to report, so a null root is rejected directly,
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root that is not a ConstraintLayout.
    return new KeyboardCharactersViewBinding((ConstraintLayout) rootView);
  }
}
