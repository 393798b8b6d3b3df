/*
 * Binds the GIF view layout, rooted at a ConstraintLayout, to twelve typed child views: a Button,
 * a ConstraintLayout, three ImageViews, a LinearLayout, a ProgressBar, a RecyclerView, two
 * TextViews, a ViewPager2 and a LinearLayoutCompat. Callers either use an inflate overload, and
 * both end in bind, or call bind directly on a view they already have. bind resolves every id in
 * declaration order and throws a NullPointerException naming the first one absent. A returned
 * binding therefore has all twelve fields set.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvatia.fenrarex.R;

public final class KeyboardGifViewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; its type matches the cast done in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gifBtnErrorRefresh;

  @NonNull
  public final ConstraintLayout gifClTop;

  @NonNull
  public final ImageView gifIvBack;

  @NonNull
  public final ImageView gifIvClear;

  @NonNull
  public final ImageView gifIvSend;

  @NonNull
  public final LinearLayout gifLlError;

  @NonNull
  public final ProgressBar gifPbLoading;

  @NonNull
  public final RecyclerView gifRvTags;

  @NonNull
  public final TextView gifTv;

  @NonNull
  public final TextView gifTvErrorContent;

  @NonNull
  public final ViewPager2 gifVp;

  @NonNull
  public final LinearLayoutCompat searchLLC;

  /**
   * Only bind calls this, after all twelve lookups are non-null; arguments are stored as given,
   * with no copying or checks.
   */
  private KeyboardGifViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button gifBtnErrorRefresh, @NonNull ConstraintLayout gifClTop,
      @NonNull ImageView gifIvBack, @NonNull ImageView gifIvClear, @NonNull ImageView gifIvSend,
      @NonNull LinearLayout gifLlError, @NonNull ProgressBar gifPbLoading,
      @NonNull RecyclerView gifRvTags, @NonNull TextView gifTv,
      @NonNull TextView gifTvErrorContent, @NonNull ViewPager2 gifVp,
      @NonNull LinearLayoutCompat searchLLC) {
    this.rootView = rootView;
    this.gifBtnErrorRefresh = gifBtnErrorRefresh;
    this.gifClTop = gifClTop;
    this.gifIvBack = gifIvBack;
    this.gifIvClear = gifIvClear;
    this.gifIvSend = gifIvSend;
    this.gifLlError = gifLlError;
    this.gifPbLoading = gifPbLoading;
    this.gifRvTags = gifRvTags;
    this.gifTv = gifTv;
    this.gifTvErrorContent = gifTvErrorContent;
    this.gifVp = gifVp;
    this.searchLLC = searchLLC;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardGifViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardGifViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build suitable LayoutParams; attachToRoot stays false so
    // the inflater returns the layout's root and not the parent.
    View root = inflater.inflate(R.layout.keyboard_gif_view, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent remains there.
    return bind(root);
  }

  @NonNull
  public static KeyboardGifViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each search, so the break carries the failing id. If gifIvBack is
    // missing, the block exits with R.id.gifIvBack, and gifIvClear onward is never searched.
    missingId: {
      id = R.id.gifBtnErrorRefresh;
      // findChildViewById returns null for an absent id; a present view of the wrong class fails
      // the typed assignment with ClassCastException.
      Button gifBtnErrorRefresh = ViewBindings.findChildViewById(rootView, id);
      if (gifBtnErrorRefresh == null) {
        break missingId;
      }

      id = R.id.gifClTop;
      ConstraintLayout gifClTop = ViewBindings.findChildViewById(rootView, id);
      if (gifClTop == null) {
        break missingId;
      }

      id = R.id.gifIvBack;
      ImageView gifIvBack = ViewBindings.findChildViewById(rootView, id);
      if (gifIvBack == null) {
        break missingId;
      }

      id = R.id.gifIvClear;
      ImageView gifIvClear = ViewBindings.findChildViewById(rootView, id);
      if (gifIvClear == null) {
        break missingId;
      }

      id = R.id.gifIvSend;
      ImageView gifIvSend = ViewBindings.findChildViewById(rootView, id);
      if (gifIvSend == null) {
        break missingId;
      }

      id = R.id.gifLlError;
      LinearLayout gifLlError = ViewBindings.findChildViewById(rootView, id);
      if (gifLlError == null) {
        break missingId;
      }

      id = R.id.gifPbLoading;
      ProgressBar gifPbLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifPbLoading == null) {
        break missingId;
      }

      id = R.id.gifRvTags;
      RecyclerView gifRvTags = ViewBindings.findChildViewById(rootView, id);
      if (gifRvTags == null) {
        break missingId;
      }

      id = R.id.gifTv;
      TextView gifTv = ViewBindings.findChildViewById(rootView, id);
      if (gifTv == null) {
        break missingId;
      }

      id = R.id.gifTvErrorContent;
      TextView gifTvErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (gifTvErrorContent == null) {
        break missingId;
      }

      id = R.id.gifVp;
      // Only the ViewPager2 reference is captured here; no adapter or pages are set up by this
      // lookup.
      ViewPager2 gifVp = ViewBindings.findChildViewById(rootView, id);
      if (gifVp == null) {
        break missingId;
      }

      id = R.id.searchLLC;
      LinearLayoutCompat searchLLC = ViewBindings.findChildViewById(rootView, id);
      if (searchLLC == null) {
        break missingId;
      }

      // Reached only when all twelve views exist; the root must itself be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new KeyboardGifViewBinding((ConstraintLayout) rootView, gifBtnErrorRefresh, gifClTop,
          gifIvBack, gifIvClear, gifIvSend, gifLlError, gifPbLoading, gifRvTags, gifTv,
          gifTvErrorContent, gifVp, searchLLC);
    }
    // getResourceName yields the package:type/entry form, such as a name ending in id/gifVp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
