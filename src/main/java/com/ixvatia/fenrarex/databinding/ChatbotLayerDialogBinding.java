/*
 * Binds the chatbot_layer_dialog layout to typed fields. The one-argument inflate delegates to the
 * three-argument one, which inflates the tree, optionally adds it to a parent and passes it to
 * bind. bind looks up sixteen child views by id in a fixed order and builds the binding only when
 * each one is found; the first miss ends the search and raises a NullPointerException naming that
 * id. The root view is exposed twice, through getRoot and through the container field.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.business.ui.widget.AutoScrollRecyclerView;
import com.ixvatia.fenrarex.function.widget.RizzEditText;

public final class ChatbotLayerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final ImageView cancelIv;

  @NonNull
  public final ImageView chatbotClose;

  @NonNull
  public final ImageView chatbotDelete;

  @NonNull
  public final RizzEditText chatbotEt;

  @NonNull
  public final AutoScrollRecyclerView chatbotRv;

  @NonNull
  public final ImageView chatbotSend;

  /**
   * Not filled by a child lookup: bind assigns the root view itself here, so container and
   * getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView defaultText;

  @NonNull
  public final TextView desTv;

  @NonNull
  public final ConstraintLayout dragView;

  @NonNull
  public final ConstraintLayout editCL;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id and no widget cast is
   * involved.
   */
  @NonNull
  public final View help;

  @NonNull
  public final ConstraintLayout shareCL;

  @NonNull
  public final ShapeableImageView shareIv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleTv;

  /**
   * Only stores references. The argument order must match the call at the end of bind: several
   * parameters share a type, such as the ImageView and ConstraintLayout ones, so a swapped pair
   * would still compile and silently bind the wrong views.
   */
  private ChatbotLayerDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView addressTv, @NonNull ImageView cancelIv, @NonNull ImageView chatbotClose,
      @NonNull ImageView chatbotDelete, @NonNull RizzEditText chatbotEt,
      @NonNull AutoScrollRecyclerView chatbotRv, @NonNull ImageView chatbotSend,
      @NonNull LinearLayoutCompat container, @NonNull TextView defaultText,
      @NonNull TextView desTv, @NonNull ConstraintLayout dragView,
      @NonNull ConstraintLayout editCL, @NonNull View help, @NonNull ConstraintLayout shareCL,
      @NonNull ShapeableImageView shareIv, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.cancelIv = cancelIv;
    this.chatbotClose = chatbotClose;
    this.chatbotDelete = chatbotDelete;
    this.chatbotEt = chatbotEt;
    this.chatbotRv = chatbotRv;
    this.chatbotSend = chatbotSend;
    this.container = container;
    this.defaultText = defaultText;
    this.desTv = desTv;
    this.dragView = dragView;
    this.editCL = editCL;
    this.help = help;
    this.shareCL = shareCL;
    this.shareIv = shareIv;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotLayerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotLayerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for building layout params; attaching happens by
    // addView below, not inside inflate.
    View root = inflater.inflate(R.layout.chatbot_layer_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attaching is requested; a null parent here throws NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotLayerDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only one missing view is
      // ever reported. For example, with both addressTv and titleTv absent, id still holds the
      // addressTv value when the break happens, and the exception names addressTv.
      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.cancelIv;
      ImageView cancelIv = ViewBindings.findChildViewById(rootView, id);
      if (cancelIv == null) {
        break missingId;
      }

      id = R.id.chatbotClose;
      ImageView chatbotClose = ViewBindings.findChildViewById(rootView, id);
      if (chatbotClose == null) {
        break missingId;
      }

      id = R.id.chatbotDelete;
      ImageView chatbotDelete = ViewBindings.findChildViewById(rootView, id);
      if (chatbotDelete == null) {
        break missingId;
      }

      id = R.id.chatbotEt;
      RizzEditText chatbotEt = ViewBindings.findChildViewById(rootView, id);
      if (chatbotEt == null) {
        break missingId;
      }

      id = R.id.chatbotRv;
      AutoScrollRecyclerView chatbotRv = ViewBindings.findChildViewById(rootView, id);
      if (chatbotRv == null) {
        break missingId;
      }

      id = R.id.chatbotSend;
      ImageView chatbotSend = ViewBindings.findChildViewById(rootView, id);
      if (chatbotSend == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence, so a root that is not a LinearLayoutCompat
      // throws ClassCastException here. In that case defaultText and the ids after it are never
      // checked, even if one of them is missing.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      id = R.id.defaultText;
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.dragView;
      ConstraintLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.editCL;
      ConstraintLayout editCL = ViewBindings.findChildViewById(rootView, id);
      if (editCL == null) {
        break missingId;
      }

      id = R.id.help;
      View help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.shareCL;
      ConstraintLayout shareCL = ViewBindings.findChildViewById(rootView, id);
      if (shareCL == null) {
        break missingId;
      }

      id = R.id.shareIv;
      ShapeableImageView shareIv = ViewBindings.findChildViewById(rootView, id);
      if (shareIv == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views; rootView is passed twice,
      // once as the root and once as container.
      return new ChatbotLayerDialogBinding((LinearLayoutCompat) rootView, addressTv, cancelIv,
          chatbotClose, chatbotDelete, chatbotEt, chatbotRv, chatbotSend, container, defaultText,
          desTv, dragView, editCL, help, shareCL, shareIv, swipeRefreshLayout, titleTv);
    }
    // The name has the form "package:id/entry", for example "com.ixvatia.fenrarex:id/titleTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
