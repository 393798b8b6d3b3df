/*
 * Gives typed access to the suggestion_adapter_function_item layout: a LinearLayout root holding
 * the suggestionsFunctionIv image and the suggestionsFunctionTv text. Inflation flows through the
 * three-argument inflate into bind. bind resolves the image first, then the text, and builds the
 * holder only when both are present. Callers can also call bind directly on a root they inflated
 * themselves, as long as it is a LinearLayout containing both ids.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

@SuppressWarnings("ALL")
public final class SuggestionAdapterFunctionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView suggestionsFunctionIv;

  @NonNull
  public final TextView suggestionsFunctionTv;

  private SuggestionAdapterFunctionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView suggestionsFunctionIv, @NonNull TextView suggestionsFunctionTv) {
    this.rootView = rootView;
    this.suggestionsFunctionIv = suggestionsFunctionIv;
    this.suggestionsFunctionTv = suggestionsFunctionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionAdapterFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so those params are dropped; use the three-argument form when the item goes into a
    // list or group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionAdapterFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.suggestion_adapter_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionAdapterFunctionItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.suggestionsFunctionIv;
      ImageView suggestionsFunctionIv = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsFunctionIv == null) {
        break missingId;
      }

      id = R.id.suggestionsFunctionTv;
      TextView suggestionsFunctionTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsFunctionTv == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout. Both children were already
      // checked non-null, so every field of the new holder is set.
      return new SuggestionAdapterFunctionItemBinding((LinearLayout) rootView, suggestionsFunctionIv,
          suggestionsFunctionTv);
    }
    // This is reached only through a break, with id set to the first view that was missing.
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
