/*
 * Gives typed access to the views of the emoji search panel: the search input, the results list
 * and the controls around them. The inflate overloads create the layout and pass its root to bind,
 * which can also take a view inflated elsewhere if it carries this layout's IDs. bind looks up
 * eight children in a fixed order and stops at the first one it cannot find, naming that ID in a
 * NullPointerException. A binding therefore exists only when all eight were found, and its fields
 * can be used without null checks.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.RizzEditText;

public final class LocalEmojiSearchExtensionViewBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RizzEditText emojiSearchEt;

  @NonNull
  public final RecyclerView emojiSearchResultRv;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView searchIconClear;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View searchLine;

  @NonNull
  public final ConstraintLayout searchPanel;

  @NonNull
  public final TextView searchTitle;

  private LocalEmojiSearchExtensionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RizzEditText emojiSearchEt, @NonNull RecyclerView emojiSearchResultRv,
      @NonNull ImageView searchBack, @NonNull ImageView searchIcon,
      @NonNull ImageView searchIconClear, @NonNull View searchLine,
      @NonNull ConstraintLayout searchPanel, @NonNull TextView searchTitle) {
    this.rootView = rootView;
    this.emojiSearchEt = emojiSearchEt;
    this.emojiSearchResultRv = emojiSearchResultRv;
    this.searchBack = searchBack;
    this.searchIcon = searchIcon;
    this.searchIconClear = searchIconClear;
    this.searchLine = searchLine;
    this.searchPanel = searchPanel;
    this.searchTitle = searchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalEmojiSearchExtensionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached panel: no parent, no attaching, so the root gets no LayoutParams
    // from its XML until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalEmojiSearchExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the panel root, not parent; parent is
    // still used to build LayoutParams. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.local_emoji_search_extension_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalEmojiSearchExtensionViewBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the missing ID is reported.
    int id;
    missingId: {
      // Lookups run in this order, so if both emojiSearchEt and searchTitle are missing, only
      // emojiSearchEt is named in the exception.
      id = R.id.emojiSearchEt;
      RizzEditText emojiSearchEt = ViewBindings.findChildViewById(rootView, id);
      if (emojiSearchEt == null) {
        break missingId;
      }

      id = R.id.emojiSearchResultRv;
      RecyclerView emojiSearchResultRv = ViewBindings.findChildViewById(rootView, id);
      if (emojiSearchResultRv == null) {
        break missingId;
      }

      id = R.id.searchBack;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchIconClear;
      ImageView searchIconClear = ViewBindings.findChildViewById(rootView, id);
      if (searchIconClear == null) {
        break missingId;
      }

      id = R.id.searchLine;
      View searchLine = ViewBindings.findChildViewById(rootView, id);
      if (searchLine == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      ConstraintLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.searchTitle;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups succeed, so a wrong root type surfaces
      // as ClassCastException only when every child was present.
      return new LocalEmojiSearchExtensionViewBinding((ConstraintLayout) rootView, emojiSearchEt,
          emojiSearchResultRv, searchBack, searchIcon, searchIconClear, searchLine, searchPanel,
          searchTitle);
    }
    // getResourceName turns the integer ID held in id into its full resource name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
