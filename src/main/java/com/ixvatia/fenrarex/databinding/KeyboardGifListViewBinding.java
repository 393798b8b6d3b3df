/*
 * Binds the GIF list layout, rooted at a ConstraintLayout, to six typed child views: a Button, a
 * LinearLayout, a ProgressBar, a RecyclerView and two TextViews. The inflate overloads inflate the
 * layout and delegate to bind. bind finds each child by id in a fixed order and throws, naming the
 * first one missing; otherwise the private constructor stores them in final fields.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class KeyboardGifListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnErrorRefreshGif;

  @NonNull
  public final LinearLayout llErrorGif;

  @NonNull
  public final ProgressBar pbLoadingGif;

  @NonNull
  public final RecyclerView recyclerViewGifs;

  @NonNull
  public final TextView tvErrorContentGif;

  @NonNull
  public final TextView tvNoDataGif;

  private KeyboardGifListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnErrorRefreshGif, @NonNull LinearLayout llErrorGif,
      @NonNull ProgressBar pbLoadingGif, @NonNull RecyclerView recyclerViewGifs,
      @NonNull TextView tvErrorContentGif, @NonNull TextView tvNoDataGif) {
    this.rootView = rootView;
    this.btnErrorRefreshGif = btnErrorRefreshGif;
    this.llErrorGif = llErrorGif;
    this.pbLoadingGif = pbLoadingGif;
    this.recyclerViewGifs = recyclerViewGifs;
    this.tvErrorContentGif = tvErrorContentGif;
    this.tvNoDataGif = tvNoDataGif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardGifListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardGifListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; addView does the attaching, so the returned root
    // is the layout's own ConstraintLayout.
    View root = inflater.inflate(R.layout.keyboard_gif_list_view, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardGifListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so if both tv_error_content_gif and tv_no_data_gif are absent,
    // the exception names tv_error_content_gif, since it comes first.
    missingId: {
      id = R.id.btn_error_refresh_gif;
      // A view with this id but not a Button throws ClassCastException instead of leaving the
      // block.
      Button btnErrorRefreshGif = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorRefreshGif == null) {
        break missingId;
      }

      id = R.id.ll_error_gif;
      LinearLayout llErrorGif = ViewBindings.findChildViewById(rootView, id);
      if (llErrorGif == null) {
        break missingId;
      }

      id = R.id.pb_loading_gif;
      ProgressBar pbLoadingGif = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingGif == null) {
        break missingId;
      }

      id = R.id.recyclerViewGifs;
      RecyclerView recyclerViewGifs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGifs == null) {
        break missingId;
      }

      id = R.id.tv_error_content_gif;
      TextView tvErrorContentGif = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorContentGif == null) {
        break missingId;
      }

      id = R.id.tv_no_data_gif;
      TextView tvNoDataGif = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataGif == null) {
        break missingId;
      }

      // Every child has been found by this point; the cast still throws ClassCastException if the
      // bound view is not a ConstraintLayout.
      return new KeyboardGifListViewBinding((ConstraintLayout) rootView, btnErrorRefreshGif,
          llErrorGif, pbLoadingGif, recyclerViewGifs, tvErrorContentGif, tvNoDataGif);
    }
    // Converts the stored id to its readable resource name, for example one ending in
    // id/pb_loading_gif.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
