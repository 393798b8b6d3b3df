/*
 * Gives typed access to the keyboard guide screen: a title, a description, two images and two
 * buttons. It is used on its own through inflate or bind, and also nested, since
 * MainKeyboardLayoutBinding finds the included guide view and passes it to bind here. bind checks
 * six children in order and throws a NullPointerException naming the first missing ID. When
 * nested, that exception passes up through the outer bind unchanged, so the name reported belongs
 * to the guide layout, not the outer one.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class MainKeyboardGuideLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; for the nested use this is the included guide view found in the main
   * keyboard layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goToIt;

  @NonNull
  public final Button howToUse;

  @NonNull
  public final TextView keyboardGuideDes;

  @NonNull
  public final ImageView keyboardGuideKeyboard;

  @NonNull
  public final TextView keyboardGuideTitle;

  @NonNull
  public final ImageView keyboardGuideToolbar;

  private MainKeyboardGuideLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button goToIt,
      @NonNull Button howToUse, @NonNull TextView keyboardGuideDes,
      @NonNull ImageView keyboardGuideKeyboard, @NonNull TextView keyboardGuideTitle,
      @NonNull ImageView keyboardGuideToolbar) {
    this.rootView = rootView;
    this.goToIt = goToIt;
    this.howToUse = howToUse;
    this.keyboardGuideDes = keyboardGuideDes;
    this.keyboardGuideKeyboard = keyboardGuideKeyboard;
    this.keyboardGuideTitle = keyboardGuideTitle;
    this.keyboardGuideToolbar = keyboardGuideToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainKeyboardGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so no LayoutParams come from the root's
    // XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainKeyboardGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the guide root instead of parent, which bind needs; parent still
    // shapes the LayoutParams. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.main_keyboard_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainKeyboardGuideLayoutBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // Buttons are checked first, so a layout missing both goToIt and the title reports goToIt.
      id = R.id.goToIt;
      Button goToIt = ViewBindings.findChildViewById(rootView, id);
      if (goToIt == null) {
        break missingId;
      }

      id = R.id.howToUse;
      Button howToUse = ViewBindings.findChildViewById(rootView, id);
      if (howToUse == null) {
        break missingId;
      }

      // These IDs are snake_case while the fields are camelCase. Renaming an ID in the layout
      // changes this R.id reference, not the field name.
      id = R.id.keyboard_guide_des;
      TextView keyboardGuideDes = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGuideDes == null) {
        break missingId;
      }

      id = R.id.keyboard_guide_keyboard;
      ImageView keyboardGuideKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGuideKeyboard == null) {
        break missingId;
      }

      id = R.id.keyboard_guide_title;
      TextView keyboardGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGuideTitle == null) {
        break missingId;
      }

      // Last check; reaching the constructor below means all six views were found.
      id = R.id.keyboard_guide_toolbar;
      ImageView keyboardGuideToolbar = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGuideToolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so an included guide view of another type
      // fails with ClassCastException after its children pass.
      return new MainKeyboardGuideLayoutBinding((ConstraintLayout) rootView, goToIt, howToUse,
          keyboardGuideDes, keyboardGuideKeyboard, keyboardGuideTitle, keyboardGuideToolbar);
    }
    // id holds whichever of the six IDs failed, since every step assigns it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
