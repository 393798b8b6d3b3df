/*
 * Binds chatbot_list_right_item, whose FrameLayout root holds a text view and an image view.
 * inflate creates the tree, and bind finds both children by id and keeps them in final fields. If
 * either child is missing, binding fails with a NullPointerException naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ChatbotListRightItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chatbotContentTv;

  @NonNull
  public final ImageView state;

  private ChatbotListRightItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chatbotContentTv, @NonNull ImageView state) {
    this.rootView = rootView;
    this.chatbotContentTv = chatbotContentTv;
    this.state = state;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotListRightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotListRightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the root to parent only on request; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.chatbot_list_right_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotListRightItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // chatbotContentTv is checked before state, so if both are absent the message names
      // chatbotContentTv.
      id = R.id.chatbotContentTv;
      TextView chatbotContentTv = ViewBindings.findChildViewById(rootView, id);
      if (chatbotContentTv == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // Both children are present at this point; the FrameLayout cast fails with
      // ClassCastException if the root has another type.
      return new ChatbotListRightItemBinding((FrameLayout) rootView, chatbotContentTv, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
