/*
 * Wraps the keyboard_tools_adapter_item layout: a ConstraintLayout root containing a
 * LinearLayoutCompat, an ImageView icon and a TextView name. inflate creates the view and
 * delegates to bind, which checks toolsItem, toolsItemIcon and toolsItemName in that order and
 * throws on the first one absent. Only a holder with all three found is ever returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardToolsAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by ID, so it is a descendant distinct from the root. The icon and name are searched
   * from the root too, not from inside toolsItem.
   */
  @NonNull
  public final LinearLayoutCompat toolsItem;

  @NonNull
  public final ImageView toolsItemIcon;

  @NonNull
  public final TextView toolsItemName;

  private KeyboardToolsAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat toolsItem, @NonNull ImageView toolsItemIcon,
      @NonNull TextView toolsItemName) {
    this.rootView = rootView;
    this.toolsItem = toolsItem;
    this.toolsItemIcon = toolsItemIcon;
    this.toolsItemName = toolsItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardToolsAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardToolsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters; addView below attaches it
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_tools_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardToolsAdapterItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    // id tracks the current lookup. For example, a layout lacking toolsItemName passes the first
    // two checks, and the exception names toolsItemName.
    missingId: {
      id = R.id.toolsItem;
      LinearLayoutCompat toolsItem = ViewBindings.findChildViewById(rootView, id);
      if (toolsItem == null) {
        break missingId;
      }

      id = R.id.toolsItemIcon;
      ImageView toolsItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsItemIcon == null) {
        break missingId;
      }

      id = R.id.toolsItemName;
      TextView toolsItemName = ViewBindings.findChildViewById(rootView, id);
      if (toolsItemName == null) {
        break missingId;
      }

      // The root cast happens only here, after all three children are found; a
      // non-ConstraintLayout root throws ClassCastException.
      return new KeyboardToolsAdapterItemBinding((ConstraintLayout) rootView, toolsItem,
          toolsItemIcon, toolsItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
