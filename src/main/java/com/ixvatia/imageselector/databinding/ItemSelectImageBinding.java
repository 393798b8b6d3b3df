/*
 * Binds the item_select_image layout. Its root view is the ImageView exposed as imageView, so
 * getRoot and imageView return the same object.
 */
package com.ixvatia.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.imageselector.R;

/** Binds item_select_image: its root is the ImageView. */
public final class ItemSelectImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageView;

  private ItemSelectImageBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. The view joins the parent here only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectImageBinding bind(@NonNull View rootView) {
    // Both fields come from a single cast of the root, with no child lookup. A root that is not an
    // ImageView throws ClassCastException.
    return new ItemSelectImageBinding((ImageView) rootView, (ImageView) rootView);
  }
}
