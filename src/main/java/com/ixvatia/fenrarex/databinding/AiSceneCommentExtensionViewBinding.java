/*
 * Binds ai_scene_comment_extension_view, a ConstraintLayout holding the ImageView
 * aiSceneCommentBack and the LinearLayoutCompat aiSceneCommentLL. Only the three-argument inflate
 * is offered, so a caller must choose a parent and whether to attach, or else call bind on a view
 * it inflated itself. bind finds aiSceneCommentBack first, then aiSceneCommentLL, and throws a
 * NullPointerException naming the first one missing.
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

/**
 * The AI-scene panel's views (ai_scene_comment_extension_view): a back button and the row the
 * scene's function chips are put in.
 */
public final class AiSceneCommentExtensionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiSceneCommentBack;

  @NonNull
  public final LinearLayoutCompat aiSceneCommentLL;

  private AiSceneCommentExtensionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiSceneCommentBack, @NonNull LinearLayoutCompat aiSceneCommentLL) {
    this.rootView = rootView;
    this.aiSceneCommentBack = aiSceneCommentBack;
    this.aiSceneCommentLL = aiSceneCommentLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiSceneCommentExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; false leaves attaching to the check below.
    View root = inflater.inflate(R.layout.ai_scene_comment_extension_view, parent, false);
    // When attachToParent is true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiSceneCommentExtensionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aiSceneCommentBack;
      ImageView aiSceneCommentBack = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneCommentBack == null) {
        break missingId;
      }

      // Checked only once aiSceneCommentBack was found; id is set before the lookup, so a break
      // here reports aiSceneCommentLL.
      id = R.id.aiSceneCommentLL;
      LinearLayoutCompat aiSceneCommentLL = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneCommentLL == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AiSceneCommentExtensionViewBinding((ConstraintLayout) rootView,
          aiSceneCommentBack, aiSceneCommentLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
