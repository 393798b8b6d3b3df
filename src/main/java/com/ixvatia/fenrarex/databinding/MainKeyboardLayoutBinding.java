/*
 * Gives typed access to the main keyboard screen: its custom container root, the key view, tools,
 * panels, result view, an extension area, a plain frame and the welcome guide. inflate creates the
 * layout and hands it to bind, which casts the root to KeyboardViewContainerView before any
 * lookup. It then finds eight children in order; the last is an included layout, found as a plain
 * View and wrapped by MainKeyboardGuideLayoutBinding.bind. A missing child here, or inside the
 * guide, ends with a NullPointerException naming that ID.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.keyboard.keyboards.views.AnyKeyboardView;
import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.extension.widget.KeyboardExtensionView;
import com.ixvatia.fenrarex.function.keyboard.widget.KeyboardCommonResultView;
import com.ixvatia.fenrarex.function.keyboard.widget.KeyboardViewContainerView;
import com.ixvatia.fenrarex.function.keyboard.widget.tools.KeyboardCopyView;
import com.ixvatia.fenrarex.function.keyboard.widget.tools.KeyboardToolsView;
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.KeyboardExpressionPanelView;

public final class MainKeyboardLayoutBinding implements ViewBinding {
  /**
   * Same object as AnyKeyboardContainerView, since both come from the one rootView cast in bind.
   */
  @NonNull
  private final KeyboardViewContainerView rootView;

  /**
   * Not looked up by ID: bind assigns the cast root itself here, so this field and getRoot return
   * one view.
   */
  @NonNull
  public final KeyboardViewContainerView AnyKeyboardContainerView;

  @NonNull
  public final KeyboardCommonResultView botResultShowView;

  @NonNull
  public final KeyboardExtensionView keyExtCL;

  /**
   * The only plain FrameLayout among the children; its ID is the snake_case
   * keyboard_container_view while the field is camelCase.
   */
  @NonNull
  public final FrameLayout keyboardContainerView;

  @NonNull
  public final KeyboardCopyView keyboardCopy;

  @NonNull
  public final KeyboardExpressionPanelView keyboardEmojiPanel;

  @NonNull
  public final AnyKeyboardView keyboardMainView;

  @NonNull
  public final KeyboardToolsView keyboardTools;

  /**
   * Holds a binding, not a view: its getRoot is the included guide view, and its fields are that
   * view's children.
   */
  @NonNull
  public final MainKeyboardGuideLayoutBinding keyboardWelcome;

  private MainKeyboardLayoutBinding(@NonNull KeyboardViewContainerView rootView,
      @NonNull KeyboardViewContainerView AnyKeyboardContainerView,
      @NonNull KeyboardCommonResultView botResultShowView, @NonNull KeyboardExtensionView keyExtCL,
      @NonNull FrameLayout keyboardContainerView, @NonNull KeyboardCopyView keyboardCopy,
      @NonNull KeyboardExpressionPanelView keyboardEmojiPanel,
      @NonNull AnyKeyboardView keyboardMainView, @NonNull KeyboardToolsView keyboardTools,
      @NonNull MainKeyboardGuideLayoutBinding keyboardWelcome) {
    this.rootView = rootView;
    this.AnyKeyboardContainerView = AnyKeyboardContainerView;
    this.botResultShowView = botResultShowView;
    this.keyExtCL = keyExtCL;
    this.keyboardContainerView = keyboardContainerView;
    this.keyboardCopy = keyboardCopy;
    this.keyboardEmojiPanel = keyboardEmojiPanel;
    this.keyboardMainView = keyboardMainView;
    this.keyboardTools = keyboardTools;
    this.keyboardWelcome = keyboardWelcome;
  }

  @Override
  @NonNull
  public KeyboardViewContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainKeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout_ attributes are not applied until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainKeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the keyboard root, not parent, which bind needs to cast; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.main_keyboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainKeyboardLayoutBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the missing ID is reported.
    KeyboardViewContainerView AnyKeyboardContainerView = (KeyboardViewContainerView) rootView;

    // The root was cast before this point, so a root that is not a KeyboardViewContainerView
    // throws ClassCastException before any ID is checked.
    int id;
    missingId: {
      id = R.id.botResultShowView;
      KeyboardCommonResultView botResultShowView = ViewBindings.findChildViewById(rootView, id);
      if (botResultShowView == null) {
        break missingId;
      }

      id = R.id.keyExtCL;
      KeyboardExtensionView keyExtCL = ViewBindings.findChildViewById(rootView, id);
      if (keyExtCL == null) {
        break missingId;
      }

      // Renaming this layout ID changes this R.id reference; the field name does not follow it.
      id = R.id.keyboard_container_view;
      FrameLayout keyboardContainerView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainerView == null) {
        break missingId;
      }

      id = R.id.keyboardCopy;
      KeyboardCopyView keyboardCopy = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCopy == null) {
        break missingId;
      }

      id = R.id.keyboardEmojiPanel;
      KeyboardExpressionPanelView keyboardEmojiPanel = ViewBindings.findChildViewById(rootView, id);
      if (keyboardEmojiPanel == null) {
        break missingId;
      }

      id = R.id.keyboardMainView;
      AnyKeyboardView keyboardMainView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardMainView == null) {
        break missingId;
      }

      id = R.id.keyboardTools;
      KeyboardToolsView keyboardTools = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTools == null) {
        break missingId;
      }

      id = R.id.keyboardWelcome;
      // The include is looked up as a plain View; its typed wrapper comes from the nested bind
      // below.
      View keyboardWelcome = ViewBindings.findChildViewById(rootView, id);
      if (keyboardWelcome == null) {
        break missingId;
      }
      // The nested bind runs its own six checks and its own cast; if a guide child is missing, its
      // exception names that child and leaves this method at once, so the outer binding is never
      // built.
      MainKeyboardGuideLayoutBinding binding_keyboardWelcome = MainKeyboardGuideLayoutBinding.bind(keyboardWelcome);

      return new MainKeyboardLayoutBinding((KeyboardViewContainerView) rootView,
          AnyKeyboardContainerView, botResultShowView, keyExtCL, keyboardContainerView, keyboardCopy,
          keyboardEmojiPanel, keyboardMainView, keyboardTools, binding_keyboardWelcome);
    }
    // Reached only by a break, so id names one of this layout's eight IDs, never a guide child's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
