/*
 * Binds the coins_consume_view layout, giving callers typed access to its ConstraintLayout root,
 * one ImageView and three TextViews. The inflate overloads produce the view tree and bind resolves
 * the four children by ID, returning a holder only when every one is found. Since every field is
 * final and set once by the private constructor, a holder keeps pointing at the same views for its
 * lifetime.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class CoinsConsumeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView freeCountTv;

  @NonNull
  public final ImageView keyCoins;

  @NonNull
  public final TextView keyCoinsConsume;

  @NonNull
  public final TextView keyCoinsNum;

  private CoinsConsumeViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView freeCountTv,
      @NonNull ImageView keyCoins, @NonNull TextView keyCoinsConsume,
      @NonNull TextView keyCoinsNum) {
    this.rootView = rootView;
    this.freeCountTv = freeCountTv;
    this.keyCoins = keyCoins;
    this.keyCoinsConsume = keyCoinsConsume;
    this.keyCoinsNum = keyCoinsNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinsConsumeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinsConsumeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, so the parent only supplies layout
    // params; the explicit addView does the attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.coins_consume_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinsConsumeViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its resource ID is reported.
    int id;
    missingId: {
      // The four IDs are checked in declaration order; if keyCoins and keyCoinsNum are both
      // absent, only keyCoins appears in the exception.
      id = R.id.freeCountTv;
      TextView freeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (freeCountTv == null) {
        break missingId;
      }

      id = R.id.keyCoins;
      ImageView keyCoins = ViewBindings.findChildViewById(rootView, id);
      if (keyCoins == null) {
        break missingId;
      }

      id = R.id.keyCoinsConsume;
      TextView keyCoinsConsume = ViewBindings.findChildViewById(rootView, id);
      if (keyCoinsConsume == null) {
        break missingId;
      }

      id = R.id.keyCoinsNum;
      TextView keyCoinsNum = ViewBindings.findChildViewById(rootView, id);
      if (keyCoinsNum == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; a different root type raises
      // ClassCastException instead of the missing-view error.
      return new CoinsConsumeViewBinding((ConstraintLayout) rootView, freeCountTv, keyCoins,
          keyCoinsConsume, keyCoinsNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
