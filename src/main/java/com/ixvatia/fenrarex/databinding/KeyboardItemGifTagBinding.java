/*
 * Wraps the keyboard_item_gif_tag layout, whose ConstraintLayout root is exposed twice, as the
 * private root and as recyclerViewGifsTags, alongside one TextView. Both inflate overloads go
 * through bind, which either returns a complete holder or throws, naming the missing view.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardItemGifTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout recyclerViewGifsTags;

  @NonNull
  public final TextView tagText;

  private KeyboardItemGifTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recyclerViewGifsTags, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.recyclerViewGifsTags = recyclerViewGifsTags;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardItemGifTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardItemGifTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_item_gif_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardItemGifTagBinding bind(@NonNull View rootView) {
    // Casting before any lookup means a root of the wrong type fails with ClassCastException
    // before the tagText check runs.
    ConstraintLayout recyclerViewGifsTags = (ConstraintLayout) rootView;

    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tagText;
      // This is the only required lookup, so a failure always reports tagText.
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new KeyboardItemGifTagBinding((ConstraintLayout) rootView, recyclerViewGifsTags,
          tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
