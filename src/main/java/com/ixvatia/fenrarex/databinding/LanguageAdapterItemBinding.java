/*
 * Wraps one inflated language list row so callers reach its label and selection icon through typed
 * fields instead of repeated ID lookups. Callers either inflate the row through one of the inflate
 * overloads, which hand the new view to bind, or pass an existing row view straight to bind. bind
 * checks every required child before building the object, so a returned binding never holds a null
 * view.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class LanguageAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: this is the row root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout languageItem;

  @NonNull
  public final TextView languageName;

  @NonNull
  public final ImageView selectedIcon;

  private LanguageAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout languageItem, @NonNull TextView languageName,
      @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.languageItem = languageItem;
    this.languageName = languageName;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into LayoutParams, so
    // the row has none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater build LayoutParams from parent, but
    // returns the row rather than parent; attaching is done by hand next. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.language_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageAdapterItemBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the missing ID is reported.
    ConstraintLayout languageItem = (ConstraintLayout) rootView;

    // The root cast just above runs before any lookup, so a root that is not a ConstraintLayout
    // fails with ClassCastException before any ID is checked.
    int id;
    missingId: {
      id = R.id.languageName;
      TextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new LanguageAdapterItemBinding((ConstraintLayout) rootView, languageItem, languageName,
          selectedIcon);
    }
    // id still holds the first ID whose lookup returned null, since each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
