/*
 * Builds a typed handle for the ai_scene_item_view layout: a ConstraintLayout root, plus the
 * aiSceneCL container, two image views, a progress bar, a FrameLayout and a text view found
 * beneath it. Callers either inflate the layout, optionally adding it to a parent, or hand an
 * already inflated view to bind. Each path ends in bind, which runs the six lookups in a fixed
 * order and refuses to build the binding if any one returns null. Every public field is therefore
 * non-null once construction succeeds.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class AiSceneItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aiSceneCL;

  @NonNull
  public final ImageView aiSceneIcon;

  @NonNull
  public final ProgressBar aiSceneLoading;

  @NonNull
  public final FrameLayout aiSceneLoadingBg;

  @NonNull
  public final ImageView aiSceneLoadingIv;

  @NonNull
  public final TextView aiSceneTv;

  private AiSceneItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aiSceneCL, @NonNull ImageView aiSceneIcon,
      @NonNull ProgressBar aiSceneLoading, @NonNull FrameLayout aiSceneLoadingBg,
      @NonNull ImageView aiSceneLoadingIv, @NonNull TextView aiSceneTv) {
    this.rootView = rootView;
    this.aiSceneCL = aiSceneCL;
    this.aiSceneIcon = aiSceneIcon;
    this.aiSceneLoading = aiSceneLoading;
    this.aiSceneLoadingBg = aiSceneLoadingBg;
    this.aiSceneLoadingIv = aiSceneLoadingIv;
    this.aiSceneTv = aiSceneTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiSceneItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiSceneItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_scene_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiSceneItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the resource id before searching, so when a lookup fails the break leaves
    // id naming that view; for example, if aiSceneIcon and aiSceneTv are both missing, the block
    // stops at aiSceneIcon, reports it, and never checks aiSceneTv.
    missingId: {
      id = R.id.aiSceneCL;
      ConstraintLayout aiSceneCL = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneCL == null) {
        break missingId;
      }

      id = R.id.aiSceneIcon;
      ImageView aiSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneIcon == null) {
        break missingId;
      }

      id = R.id.aiSceneLoading;
      ProgressBar aiSceneLoading = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneLoading == null) {
        break missingId;
      }

      id = R.id.aiSceneLoadingBg;
      FrameLayout aiSceneLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneLoadingBg == null) {
        break missingId;
      }

      id = R.id.aiSceneLoadingIv;
      ImageView aiSceneLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneLoadingIv == null) {
        break missingId;
      }

      id = R.id.aiSceneTv;
      TextView aiSceneTv = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneTv == null) {
        break missingId;
      }

      return new AiSceneItemViewBinding((ConstraintLayout) rootView, aiSceneCL, aiSceneIcon,
          aiSceneLoading, aiSceneLoadingBg, aiSceneLoadingIv, aiSceneTv);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message shows which layout child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
