/*
 * Binds the item_emoji layout, a LinearLayout root with one required TextView, to a typed holder.
 * Both inflate overloads lead into bind, which finds the text view below the root. bind either
 * returns a holder or throws a NullPointerException naming the missing ID.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emojiText;

  private ItemEmojiBinding(@NonNull LinearLayout rootView, @NonNull TextView emojiText) {
    this.rootView = rootView;
    this.emojiText = emojiText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here. Attaching is deferred to addView, so
    // the view passed to bind is the item root, not the parent.
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.emojiText;
      TextView emojiText = ViewBindings.findChildViewById(rootView, id);
      if (emojiText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and emojiText is taken from below it.
      return new ItemEmojiBinding((LinearLayout) rootView, emojiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
