/*
 * Holds typed references to the views of the keyboard extension layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads lead into bind, which looks up eighteen child views
 * by id. bind stops and throws at the first view that is absent, and otherwise passes all of them
 * to the private constructor. The result cannot change: every field is final and is set once.
 * Callers reach the views through these fields, and getRoot returns the same view that was given
 * to bind.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.extension.widget.AISceneCommentExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.AiReplayExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.HashtagsExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.LocalEmojiSearchExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.LocalGifSearchExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.PickupExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.RizzupExtensionView;
import com.ixvatia.fenrarex.function.extension.widget.WriteExtensionView;
import com.ixvatia.fenrarex.function.widget.CoinsConsumeView;
import com.ixvatia.fenrarex.function.widget.KeyboardNoNetworkView;
import com.ixvatia.fenrarex.function.widget.RizzRecyclerView;

public final class KeyboardExtensionViewBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed as LinearLayoutCompat because bind
   * casts the given view to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView askAi;

  @NonNull
  public final CoinsConsumeView coins;

  @NonNull
  public final AiReplayExtensionView keyAiReplay;

  @NonNull
  public final AISceneCommentExtensionView keyAiScene;

  @NonNull
  public final ConstraintLayout keyExtCL;

  @NonNull
  public final RizzRecyclerView keyExtRv;

  @NonNull
  public final HashtagsExtensionView keyHashtags;

  @NonNull
  public final LocalEmojiSearchExtensionView keyLocalEmojiSearch;

  @NonNull
  public final LocalGifSearchExtensionView keyLocalGifSearch;

  @NonNull
  public final KeyboardNoNetworkView keyNoNetwork;

  @NonNull
  public final PickupExtensionView keyPickup;

  @NonNull
  public final RizzupExtensionView keyRizzUp;

  @NonNull
  public final ImageView keyTools;

  @NonNull
  public final WriteExtensionView keyWrite;

  @NonNull
  public final ImageView open;

  @NonNull
  public final ConstraintLayout suggestionsCL;

  @NonNull
  public final RizzRecyclerView suggestionsList;

  @NonNull
  public final ConstraintLayout suggestionsMore;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null; each
   * argument is stored unchanged in the field of the same name.
   */
  private KeyboardExtensionViewBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView askAi,
      @NonNull CoinsConsumeView coins, @NonNull AiReplayExtensionView keyAiReplay,
      @NonNull AISceneCommentExtensionView keyAiScene, @NonNull ConstraintLayout keyExtCL,
      @NonNull RizzRecyclerView keyExtRv, @NonNull HashtagsExtensionView keyHashtags,
      @NonNull LocalEmojiSearchExtensionView keyLocalEmojiSearch,
      @NonNull LocalGifSearchExtensionView keyLocalGifSearch,
      @NonNull KeyboardNoNetworkView keyNoNetwork, @NonNull PickupExtensionView keyPickup,
      @NonNull RizzupExtensionView keyRizzUp, @NonNull ImageView keyTools,
      @NonNull WriteExtensionView keyWrite, @NonNull ImageView open,
      @NonNull ConstraintLayout suggestionsCL, @NonNull RizzRecyclerView suggestionsList,
      @NonNull ConstraintLayout suggestionsMore) {
    this.rootView = rootView;
    this.askAi = askAi;
    this.coins = coins;
    this.keyAiReplay = keyAiReplay;
    this.keyAiScene = keyAiScene;
    this.keyExtCL = keyExtCL;
    this.keyExtRv = keyExtRv;
    this.keyHashtags = keyHashtags;
    this.keyLocalEmojiSearch = keyLocalEmojiSearch;
    this.keyLocalGifSearch = keyLocalGifSearch;
    this.keyNoNetwork = keyNoNetwork;
    this.keyPickup = keyPickup;
    this.keyRizzUp = keyRizzUp;
    this.keyTools = keyTools;
    this.keyWrite = keyWrite;
    this.open = open;
    this.suggestionsCL = suggestionsCL;
    this.suggestionsList = suggestionsList;
    this.suggestionsMore = suggestionsMore;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardExtensionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams from a container and is not attached;
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can build
    // matching LayoutParams, and attaching is left to addView below, so root stays the layout's
    // own top view rather than the parent.
    View root = inflater.inflate(R.layout.keyboard_extension_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws because a child is missing, a root that was just attached stays in parent.
    return bind(root);
  }

  @NonNull
  public static KeyboardExtensionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so after a break id still names the view that was not
    // found. The checks run in field order: if askAi exists but coins does not, the block exits
    // with id equal to R.id.coins, and later views are never looked up.
    missingId: {
      id = R.id.askAi;
      // findChildViewById searches beneath rootView and returns null when no view has this id. A
      // view with the right id but a different class fails the cast to the declared type with a
      // ClassCastException, not a break.
      ImageView askAi = ViewBindings.findChildViewById(rootView, id);
      if (askAi == null) {
        break missingId;
      }

      id = R.id.coins;
      CoinsConsumeView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.keyAiReplay;
      AiReplayExtensionView keyAiReplay = ViewBindings.findChildViewById(rootView, id);
      if (keyAiReplay == null) {
        break missingId;
      }

      id = R.id.keyAiScene;
      AISceneCommentExtensionView keyAiScene = ViewBindings.findChildViewById(rootView, id);
      if (keyAiScene == null) {
        break missingId;
      }

      id = R.id.keyExtCL;
      ConstraintLayout keyExtCL = ViewBindings.findChildViewById(rootView, id);
      if (keyExtCL == null) {
        break missingId;
      }

      id = R.id.keyExtRv;
      RizzRecyclerView keyExtRv = ViewBindings.findChildViewById(rootView, id);
      if (keyExtRv == null) {
        break missingId;
      }

      id = R.id.keyHashtags;
      HashtagsExtensionView keyHashtags = ViewBindings.findChildViewById(rootView, id);
      if (keyHashtags == null) {
        break missingId;
      }

      id = R.id.keyLocalEmojiSearch;
      LocalEmojiSearchExtensionView keyLocalEmojiSearch = ViewBindings.findChildViewById(rootView, id);
      if (keyLocalEmojiSearch == null) {
        break missingId;
      }

      id = R.id.keyLocalGifSearch;
      LocalGifSearchExtensionView keyLocalGifSearch = ViewBindings.findChildViewById(rootView, id);
      if (keyLocalGifSearch == null) {
        break missingId;
      }

      id = R.id.keyNoNetwork;
      KeyboardNoNetworkView keyNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (keyNoNetwork == null) {
        break missingId;
      }

      id = R.id.keyPickup;
      PickupExtensionView keyPickup = ViewBindings.findChildViewById(rootView, id);
      if (keyPickup == null) {
        break missingId;
      }

      id = R.id.keyRizzUp;
      RizzupExtensionView keyRizzUp = ViewBindings.findChildViewById(rootView, id);
      if (keyRizzUp == null) {
        break missingId;
      }

      id = R.id.keyTools;
      ImageView keyTools = ViewBindings.findChildViewById(rootView, id);
      if (keyTools == null) {
        break missingId;
      }

      id = R.id.keyWrite;
      WriteExtensionView keyWrite = ViewBindings.findChildViewById(rootView, id);
      if (keyWrite == null) {
        break missingId;
      }

      id = R.id.open;
      ImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.suggestionsCL;
      ConstraintLayout suggestionsCL = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsCL == null) {
        break missingId;
      }

      id = R.id.suggestionsList;
      RizzRecyclerView suggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsList == null) {
        break missingId;
      }

      id = R.id.suggestionsMore;
      ConstraintLayout suggestionsMore = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsMore == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast requires the bound view itself
      // to be a LinearLayoutCompat; any other root type throws ClassCastException here.
      return new KeyboardExtensionViewBinding((LinearLayoutCompat) rootView, askAi, coins,
          keyAiReplay, keyAiScene, keyExtCL, keyExtRv, keyHashtags, keyLocalEmojiSearch,
          keyLocalGifSearch, keyNoNetwork, keyPickup, keyRizzUp, keyTools, keyWrite, open,
          suggestionsCL, suggestionsList, suggestionsMore);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing coins
    // view gives a message ending in id/coins.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every field of a returned binding can be relied on
    // as non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
