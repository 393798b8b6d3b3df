/*
 * Wraps the suggestion_adapter_item layout, whose root is itself the TextView suggestionsTv, so no
 * child lookup is needed. inflate builds the view and passes it to bind. bind casts the root and
 * stores the same object twice, once as the root and once as the named field.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.fenrarex.R;

@SuppressWarnings("ALL")
public final class SuggestionAdapterItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView suggestionsTv;

  private SuggestionAdapterItemBinding(@NonNull TextView rootView,
      @NonNull TextView suggestionsTv) {
    this.rootView = rootView;
    this.suggestionsTv = suggestionsTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.suggestion_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionAdapterItemBinding bind(@NonNull View rootView) {
    // With no children to find, there is no missing-view error to raise. A null root is therefore
    // the only failure checked, and it is reported with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same TextView instance, so changing text through suggestionsTv also
    // changes getRoot(). A root that is not a TextView throws ClassCastException here.
    TextView suggestionsTv = (TextView) rootView;

    return new SuggestionAdapterItemBinding((TextView) rootView, suggestionsTv);
  }
}
