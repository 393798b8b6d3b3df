/*
 * Holds typed references to every view the chatbot_share_dialog layout needs, from the FrameLayout
 * root down to the RecyclerView, image and text views. The inflate overloads create the tree and
 * pass it to bind, which looks up each child by ID in a fixed order and builds the holder only
 * when all are present. The root serves twice, as getRoot and as the container field, so both
 * return the same FrameLayout.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ChatbotShareDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appStore;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView googlePlay;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout shareCL;

  @NonNull
  public final RecyclerView shareRv;

  @NonNull
  public final TextView tipDes;

  @NonNull
  public final TextView tipTitle;

  /**
   * Private so that instances come only from bind, which has already found every argument in the
   * layout.
   */
  private ChatbotShareDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView appStore,
      @NonNull ImageView avatar, @NonNull FrameLayout container, @NonNull ImageView googlePlay,
      @NonNull View line, @NonNull TextView name, @NonNull ConstraintLayout shareCL,
      @NonNull RecyclerView shareRv, @NonNull TextView tipDes, @NonNull TextView tipTitle) {
    this.rootView = rootView;
    this.appStore = appStore;
    this.avatar = avatar;
    this.container = container;
    this.googlePlay = googlePlay;
    this.line = line;
    this.name = name;
    this.shareCL = shareCL;
    this.shareRv = shareRv;
    this.tipDes = tipDes;
    this.tipTitle = tipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; the addView below does
    // the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.chatbot_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotShareDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its resource ID is reported.
    int id;
    missingId: {
      // Lookups run in the order below, so with both avatar and name absent the exception names
      // avatar and the later views are never searched.
      id = R.id.appStore;
      ImageView appStore = ViewBindings.findChildViewById(rootView, id);
      if (appStore == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // No lookup is needed for container because it is the root itself; the cast throws
      // ClassCastException if the inflated root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.googlePlay;
      ImageView googlePlay = ViewBindings.findChildViewById(rootView, id);
      if (googlePlay == null) {
        break missingId;
      }

      id = R.id.line;
      // line is kept as a plain View, so any view type under this ID is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.shareCL;
      ConstraintLayout shareCL = ViewBindings.findChildViewById(rootView, id);
      if (shareCL == null) {
        break missingId;
      }

      id = R.id.shareRv;
      RecyclerView shareRv = ViewBindings.findChildViewById(rootView, id);
      if (shareRv == null) {
        break missingId;
      }

      id = R.id.tipDes;
      TextView tipDes = ViewBindings.findChildViewById(rootView, id);
      if (tipDes == null) {
        break missingId;
      }

      id = R.id.tipTitle;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      return new ChatbotShareDialogBinding((FrameLayout) rootView, appStore, avatar, container,
          googlePlay, line, name, shareCL, shareRv, tipDes, tipTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
