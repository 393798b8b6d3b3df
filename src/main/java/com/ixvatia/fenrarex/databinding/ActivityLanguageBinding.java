/*
 * Wraps the activity_language layout so callers reach its views as typed fields instead of by id
 * lookups. Callers either inflate the layout here or bind a view they already inflated; both paths
 * end in bind, which checks that the RecyclerView languageRv is present under the root and throws
 * if it is not. The root must be a FrameLayout, since bind casts it.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

/**
 * Typed handles to the views of activity_language: the language list.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView languageRv;

  private ActivityLanguageBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView languageRv) {
    this.rootView = rootView;
    this.languageRv = languageRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; attaching is done once below, and
    // only when asked.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.languageRv;
      RecyclerView languageRv = ViewBindings.findChildViewById(rootView, id);
      if (languageRv == null) {
        break missingId;
      }

      return new ActivityLanguageBinding((FrameLayout) rootView, languageRv);
    }
    // The only lookup is languageRv, so when this line runs, id always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
