/*
 * Inflates or wraps the ai_scene_image_single_bottom_view layout and exposes its FrameLayout root
 * and the askAiTv text view as typed fields. Both inflate overloads end in bind, which finds
 * askAiTv below the root and throws when it is absent, so any binding it returns holds both views.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class AiSceneImageSingleBottomViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView askAiTv;

  private AiSceneImageSingleBottomViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView askAiTv) {
    this.rootView = rootView;
    this.askAiTv = askAiTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiSceneImageSingleBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiSceneImageSingleBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can use it for the root's
    // layout params while the add happens by hand below; with attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.ai_scene_image_single_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiSceneImageSingleBottomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.askAiTv;
      TextView askAiTv = ViewBindings.findChildViewById(rootView, id);
      if (askAiTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new AiSceneImageSingleBottomViewBinding((FrameLayout) rootView, askAiTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
