/*
 * Binds a layout whose only view is a ChatAnswerTextView at its root, so the root and the text
 * field are the same object. Inflation goes through bind, which does no child lookup.
 */
package com.ixvatia.markdown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.markdown.R;
import com.ixvatia.markdown.view.textview.ChatAnswerTextView;

public final class MdAdapterDefaultEntryBinding implements ViewBinding {
  @NonNull
  private final ChatAnswerTextView rootView;

  @NonNull
  public final ChatAnswerTextView text;

  private MdAdapterDefaultEntryBinding(@NonNull ChatAnswerTextView rootView,
      @NonNull ChatAnswerTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ChatAnswerTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MdAdapterDefaultEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdAdapterDefaultEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.md_adapter_default_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdAdapterDefaultEntryBinding bind(@NonNull View rootView) {
    // The explicit check is needed because there is no ID lookup that would otherwise reject a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view; if the layout root is another type, this cast throws
    // ClassCastException.
    ChatAnswerTextView text = (ChatAnswerTextView) rootView;

    return new MdAdapterDefaultEntryBinding((ChatAnswerTextView) rootView, text);
  }
}
