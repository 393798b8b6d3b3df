/*
 * Wraps the menu layout's inflated view tree so callers can reach its ConstraintLayout root and
 * its RecyclerView without doing their own lookups. Both inflate overloads end in the
 * three-argument form, which inflates the layout detached, adds it to the parent if asked, and
 * hands the root to bind. bind resolves the child view once and stores it in a final field.
 */
package com.ixvatia.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.imageselector.R;

public final class MediaDirMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rv;

  private MediaDirMenuLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDirMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout's root parameters are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDirMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. attachToParent instead drives an explicit
    // addView, which throws if it is true while parent is null.
    View root = inflater.inflate(R.layout.media_dir_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDirMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block to the shared error path below, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MediaDirMenuLayoutBinding((ConstraintLayout) rootView, rv);
    }
    // The resource name turns the numeric id into a readable identifier for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
