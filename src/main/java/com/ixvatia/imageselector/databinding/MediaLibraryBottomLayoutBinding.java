/*
 * Gives typed access to a bottom layout made of a FrameLayout root and one TextView. The layout is
 * always inflated detached from the parent; the root may then be added to the parent explicitly.
 * bind resolves the TextView once and throws with the missing id's resource name if it is absent.
 */
package com.ixvatia.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.imageselector.R;

public final class MediaLibraryBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView askAiTv;

  private MediaLibraryBottomLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView askAiTv) {
    this.rootView = rootView;
    this.askAiTv = askAiTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaLibraryBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters are computed from a container and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaLibraryBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_library_bottom_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaLibraryBottomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the exception below, which reports
    // the id assigned last.
    missingId: {
      id = R.id.askAiTv;
      TextView askAiTv = ViewBindings.findChildViewById(rootView, id);
      if (askAiTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new MediaLibraryBottomLayoutBinding((FrameLayout) rootView, askAiTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
