/*
 * Gives typed access to the views of the GIF search bar: a top container, a text input and three
 * image controls. inflate creates the layout and defers to bind; bind also accepts a view inflated
 * elsewhere as long as it has this layout's IDs. Each lookup must succeed in turn, and the first
 * failure ends the labeled block, so callers never receive a partly filled binding. The root must
 * be a ConstraintLayout, checked by a cast only after every child is found.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class LocalGifSearchExtensionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by its own ID under the root, so it is a separate object from rootView.
   */
  @NonNull
  public final ConstraintLayout localGifClTop;

  @NonNull
  public final EditText localGifEt;

  @NonNull
  public final ImageView localGifIvBack;

  @NonNull
  public final ImageView localGifIvClear;

  @NonNull
  public final ImageView localGifIvSend;

  private LocalGifSearchExtensionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout localGifClTop, @NonNull EditText localGifEt,
      @NonNull ImageView localGifIvBack, @NonNull ImageView localGifIvClear,
      @NonNull ImageView localGifIvSend) {
    this.rootView = rootView;
    this.localGifClTop = localGifClTop;
    this.localGifEt = localGifEt;
    this.localGifIvBack = localGifIvBack;
    this.localGifIvClear = localGifIvClear;
    this.localGifIvSend = localGifIvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalGifSearchExtensionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent the root's layout_ attributes are not applied, so a
    // caller adding it later must supply LayoutParams or accept defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalGifSearchExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the bar root itself; the manual addView below attaches it only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.local_gif_search_extension_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalGifSearchExtensionViewBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // Each step sets id before searching, so after a break it names exactly the view that was
      // not found.
      id = R.id.localGifClTop;
      ConstraintLayout localGifClTop = ViewBindings.findChildViewById(rootView, id);
      if (localGifClTop == null) {
        break missingId;
      }

      id = R.id.localGifEt;
      EditText localGifEt = ViewBindings.findChildViewById(rootView, id);
      if (localGifEt == null) {
        break missingId;
      }

      id = R.id.localGifIvBack;
      ImageView localGifIvBack = ViewBindings.findChildViewById(rootView, id);
      if (localGifIvBack == null) {
        break missingId;
      }

      id = R.id.localGifIvClear;
      ImageView localGifIvClear = ViewBindings.findChildViewById(rootView, id);
      if (localGifIvClear == null) {
        break missingId;
      }

      id = R.id.localGifIvSend;
      ImageView localGifIvSend = ViewBindings.findChildViewById(rootView, id);
      if (localGifIvSend == null) {
        break missingId;
      }

      // Cast happens after the five lookups, so a non-ConstraintLayout root throws
      // ClassCastException only once all children exist.
      return new LocalGifSearchExtensionViewBinding((ConstraintLayout) rootView, localGifClTop,
          localGifEt, localGifIvBack, localGifIvClear, localGifIvSend);
    }
    // Builds the message from the resource name of the ID that failed, for example the name of
    // localGifEt when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
