/*
 * Holds typed references to the suggested_questions_item layout: its RelativeLayout root, the
 * moneyImage image and the suggestedQuestionsTv text. The inflate overloads create the view tree
 * and hand the root to bind. bind looks up both children in order and returns a holder whose
 * fields never change afterward. If either child is absent, bind stops at the first missing one
 * and throws a NullPointerException carrying that view's resource name.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

@SuppressWarnings("ALL")
public final class SuggestedQuestionsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView moneyImage;

  @NonNull
  public final TextView suggestedQuestionsTv;

  private SuggestedQuestionsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView moneyImage, @NonNull TextView suggestedQuestionsTv) {
    this.rootView = rootView;
    this.moneyImage = moneyImage;
    this.suggestedQuestionsTv = suggestedQuestionsTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestedQuestionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestedQuestionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; the addView below does it
    // only when asked, so passing true with a null parent fails.
    View root = inflater.inflate(R.layout.suggested_questions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestedQuestionsItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.moneyImage;
      ImageView moneyImage = ViewBindings.findChildViewById(rootView, id);
      if (moneyImage == null) {
        break missingId;
      }

      // Reassigning id before each lookup lets the code after the block name the exact view that
      // failed. For example, if moneyImage is found but suggestedQuestionsTv is not, id still
      // holds R.id.suggestedQuestionsTv when the exception is built.
      id = R.id.suggestedQuestionsTv;
      TextView suggestedQuestionsTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestedQuestionsTv == null) {
        break missingId;
      }

      // Both children were checked non-null above, so the @NonNull fields hold; the root cast
      // requires a RelativeLayout at the top of the layout.
      return new SuggestedQuestionsItemBinding((RelativeLayout) rootView, moneyImage,
          suggestedQuestionsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
