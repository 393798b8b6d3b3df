/*
 * Binds the item_image_upload layout to a holder of three required children under a
 * LinearLayoutCompat root. inflate creates the view tree without attaching it, optionally adds it
 * to the given parent, and passes the root to bind. bind resolves the children in the fixed order
 * content, image, title. When several are missing, the message names the first of these.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ItemImageUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView uploadGuideContent;

  @NonNull
  public final ImageView uploadGuideIv;

  @NonNull
  public final TextView uploadGuideTitle;

  private ItemImageUploadBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView uploadGuideContent, @NonNull ImageView uploadGuideIv,
      @NonNull TextView uploadGuideTitle) {
    this.rootView = rootView;
    this.uploadGuideContent = uploadGuideContent;
    this.uploadGuideIv = uploadGuideIv;
    this.uploadGuideTitle = uploadGuideTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into LayoutParams here and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root; the parent is used only to
    // build LayoutParams.
    View root = inflater.inflate(R.layout.item_image_upload, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageUploadBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // For example, if uploadGuideContent and uploadGuideIv are found but uploadGuideTitle is not,
    // id is R.id.uploadGuideTitle at the break, and the thrown message names that resource.
    missingId: {
      id = R.id.uploadGuideContent;
      TextView uploadGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (uploadGuideContent == null) {
        break missingId;
      }

      id = R.id.uploadGuideIv;
      ImageView uploadGuideIv = ViewBindings.findChildViewById(rootView, id);
      if (uploadGuideIv == null) {
        break missingId;
      }

      id = R.id.uploadGuideTitle;
      TextView uploadGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadGuideTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the root must be a
      // LinearLayoutCompat or the cast fails.
      return new ItemImageUploadBinding((LinearLayoutCompat) rootView, uploadGuideContent,
          uploadGuideIv, uploadGuideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
