/*
 * Binds chatbot_list_suggest_item, a ConstraintLayout root whose only required child is a
 * RecyclerView. inflate builds the tree and bind looks up that one view before building the
 * binding.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class ChatbotListSuggestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView suggestedQuestionsRv;

  private ChatbotListSuggestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView suggestedQuestionsRv) {
    this.rootView = rootView;
    this.suggestedQuestionsRv = suggestedQuestionsRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotListSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotListSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent used for layout params; the addView below attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.chatbot_list_suggest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotListSuggestItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // With a single lookup, the exception thrown below can only name suggestedQuestionsRv.
      id = R.id.suggestedQuestionsRv;
      RecyclerView suggestedQuestionsRv = ViewBindings.findChildViewById(rootView, id);
      if (suggestedQuestionsRv == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after the RecyclerView was found; another root type
      // throws ClassCastException.
      return new ChatbotListSuggestItemBinding((ConstraintLayout) rootView, suggestedQuestionsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
