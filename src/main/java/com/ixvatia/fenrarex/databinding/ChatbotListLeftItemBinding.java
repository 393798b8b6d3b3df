/*
 * Binds one chatbot_list_left_item row. The inflate overloads create the row's view tree and pass
 * it to bind. bind requires eight child views by id and stores them, with the ConstraintLayout
 * root, in final fields. Missing views are reported one at a time, through a NullPointerException
 * carrying the resource name of the first id not found.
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

public final class ChatbotListLeftItemBinding implements ViewBinding {
  /**
   * Root of the row as returned by getRoot; bind casts the incoming view to ConstraintLayout, so
   * the layout's top element must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatbotContentTv;

  @NonNull
  public final ImageView chatbotShareIv;

  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final LinearLayoutCompat moreLL;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View outingLine;

  @NonNull
  public final ImageView sendOutingIv;

  /**
   * Private; bind is the only caller, and it passes the views in the same order it finds them.
   * Five parameters are ImageViews, so their order decides which field gets which view.
   */
  private ChatbotListLeftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatbotContentTv, @NonNull ImageView chatbotShareIv,
      @NonNull ImageView copyIv, @NonNull ImageView likeIv, @NonNull ImageView moreIv,
      @NonNull LinearLayoutCompat moreLL, @NonNull View outingLine,
      @NonNull ImageView sendOutingIv) {
    this.rootView = rootView;
    this.chatbotContentTv = chatbotContentTv;
    this.chatbotShareIv = chatbotShareIv;
    this.copyIv = copyIv;
    this.likeIv = likeIv;
    this.moreIv = moreIv;
    this.moreLL = moreLL;
    this.outingLine = outingLine;
    this.sendOutingIv = sendOutingIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotListLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotListLeftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching is done by the explicit addView
    // call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chatbot_list_left_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotListLeftItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // The order of lookups decides which failure is reported. For example, if copyIv and moreLL
      // are both absent, chatbotContentTv and chatbotShareIv are found, the copyIv lookup returns
      // null and breaks, and the message names copyIv; moreLL is never checked.
      id = R.id.chatbotContentTv;
      TextView chatbotContentTv = ViewBindings.findChildViewById(rootView, id);
      if (chatbotContentTv == null) {
        break missingId;
      }

      id = R.id.chatbotShareIv;
      ImageView chatbotShareIv = ViewBindings.findChildViewById(rootView, id);
      if (chatbotShareIv == null) {
        break missingId;
      }

      id = R.id.copyIv;
      ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
      if (copyIv == null) {
        break missingId;
      }

      id = R.id.likeIv;
      ImageView likeIv = ViewBindings.findChildViewById(rootView, id);
      if (likeIv == null) {
        break missingId;
      }

      id = R.id.moreIv;
      ImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.moreLL;
      LinearLayoutCompat moreLL = ViewBindings.findChildViewById(rootView, id);
      if (moreLL == null) {
        break missingId;
      }

      id = R.id.outingLine;
      View outingLine = ViewBindings.findChildViewById(rootView, id);
      if (outingLine == null) {
        break missingId;
      }

      id = R.id.sendOutingIv;
      ImageView sendOutingIv = ViewBindings.findChildViewById(rootView, id);
      if (sendOutingIv == null) {
        break missingId;
      }

      // The root cast happens only here, after every child was found, so a wrong root type shows
      // up as ClassCastException, not as a missing view.
      return new ChatbotListLeftItemBinding((ConstraintLayout) rootView, chatbotContentTv,
          chatbotShareIv, copyIv, likeIv, moreIv, moreLL, outingLine, sendOutingIv);
    }
    // id still holds the value assigned just before the failed lookup, which is why each step sets
    // id before calling findChildViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
