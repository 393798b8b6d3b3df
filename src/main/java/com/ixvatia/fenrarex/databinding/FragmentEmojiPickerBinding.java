/*
 * Binds the fragment_emoji_picker layout, whose one child is an EmojiPickerView under a
 * ConstraintLayout root. Both inflate overloads lead to bind, which finds the picker by ID and
 * stores it with the root in final fields, or throws a NullPointerException naming the ID if it is
 * absent.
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

import com.ixvatia.emojipicker.EmojiPickerView;
import com.ixvatia.fenrarex.R;

public final class FragmentEmojiPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiPickerView emoji;

  private FragmentEmojiPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiPickerView emoji) {
    this.rootView = rootView;
    this.emoji = emoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here; addView attaches the root when requested and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emoji_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojiPickerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its resource ID is reported.
    int id;
    missingId: {
      id = R.id.emoji;
      EmojiPickerView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException.
      return new FragmentEmojiPickerBinding((ConstraintLayout) rootView, emoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
