/*
 * Wraps the views of the quick_text_popup_autorowkeyboard_view layout in typed fields. inflate
 * builds the layout, adds it to a parent if asked, and passes its root to bind, which finds the
 * keys container by id and casts the root itself to ScrollViewWithDisable. getRoot and
 * scrollRootForQuickTestKeyboard therefore return the same object.
 */
package com.velnenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnenor.R;
import com.fenrarex.core.pixel.ScrollViewWithDisable;
import com.ixvatia.keyboard.keyboards.views.QuickKeysKeyboardView;

public final class QuickTextPopupAutorowkeyboardViewBinding implements ViewBinding {
  @NonNull
  private final ScrollViewWithDisable rootView;

  @NonNull
  public final QuickKeysKeyboardView keysContainer;

  @NonNull
  public final ScrollViewWithDisable scrollRootForQuickTestKeyboard;

  private QuickTextPopupAutorowkeyboardViewBinding(@NonNull ScrollViewWithDisable rootView,
      @NonNull QuickKeysKeyboardView keysContainer,
      @NonNull ScrollViewWithDisable scrollRootForQuickTestKeyboard) {
    this.rootView = rootView;
    this.keysContainer = keysContainer;
    this.scrollRootForQuickTestKeyboard = scrollRootForQuickTestKeyboard;
  }

  @Override
  @NonNull
  public ScrollViewWithDisable getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTextPopupAutorowkeyboardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTextPopupAutorowkeyboardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here returns the layout's own root, with layout params taken from the parent,
    // so bind receives that root and not the parent; addView then attaches it only when requested.
    View root = inflater.inflate(R.layout.quick_text_popup_autorowkeyboard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickTextPopupAutorowkeyboardViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that was not found.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, so a layout without keys_container ends
      // in the exception below, which names that id.
      id = R.id.keys_container;
      QuickKeysKeyboardView keysContainer = ViewBindings.findChildViewById(rootView, id);
      if (keysContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type fails with ClassCastException
      // rather than the missing-view message.
      ScrollViewWithDisable scrollRootForQuickTestKeyboard = (ScrollViewWithDisable) rootView;

      return new QuickTextPopupAutorowkeyboardViewBinding((ScrollViewWithDisable) rootView, keysContainer,
          scrollRootForQuickTestKeyboard);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
