package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.function.widget.RizzEditText;

/**
 * The AI Reply panel's views (ai_replay_extension_view): the hashtags panel's eight plus the upload
 * button and its label.
 */
public final class AiReplayExtensionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiReplayBack;

  @NonNull
  public final LinearLayoutCompat aiReplayCopy;

  @NonNull
  public final ConstraintLayout aiReplayCopyEt;

  @NonNull
  public final ImageView aiReplayCopyGo;

  @NonNull
  public final RizzEditText aiReplayEt;

  @NonNull
  public final HorizontalScrollView aiReplayNv;

  @NonNull
  public final TextView aireplayTv;

  @NonNull
  public final TextView noClipbardData;

  @NonNull
  public final LinearLayoutCompat aiReplayUpload;

  @NonNull
  public final TextView upload;

  private AiReplayExtensionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiReplayBack, @NonNull LinearLayoutCompat aiReplayCopy,
      @NonNull ConstraintLayout aiReplayCopyEt, @NonNull ImageView aiReplayCopyGo,
      @NonNull RizzEditText aiReplayEt, @NonNull HorizontalScrollView aiReplayNv,
      @NonNull TextView aireplayTv, @NonNull TextView noClipbardData,
      @NonNull LinearLayoutCompat aiReplayUpload, @NonNull TextView upload) {
    this.rootView = rootView;
    this.aiReplayBack = aiReplayBack;
    this.aiReplayCopy = aiReplayCopy;
    this.aiReplayCopyEt = aiReplayCopyEt;
    this.aiReplayCopyGo = aiReplayCopyGo;
    this.aiReplayEt = aiReplayEt;
    this.aiReplayNv = aiReplayNv;
    this.aireplayTv = aireplayTv;
    this.noClipbardData = noClipbardData;
    this.aiReplayUpload = aiReplayUpload;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiReplayExtensionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiReplayExtensionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent still supplies layout
    // params. Attaching happens below, so it is done at most once.
    View root = inflater.inflate(R.layout.ai_replay_extension_view, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiReplayExtensionViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookup order only decides which ID is reported when several views are missing. A view that
    // was found is never checked again.
    missingId: {
      id = R.id.aiReplayBack;
      ImageView aiReplayBack = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayBack == null) {
        break missingId;
      }

      id = R.id.aiReplayCopy;
      LinearLayoutCompat aiReplayCopy = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayCopy == null) {
        break missingId;
      }

      id = R.id.aiReplayCopyEt;
      ConstraintLayout aiReplayCopyEt = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayCopyEt == null) {
        break missingId;
      }

      id = R.id.aiReplayCopyGo;
      ImageView aiReplayCopyGo = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayCopyGo == null) {
        break missingId;
      }

      id = R.id.aiReplayEt;
      RizzEditText aiReplayEt = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayEt == null) {
        break missingId;
      }

      id = R.id.aiReplayNv;
      HorizontalScrollView aiReplayNv = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayNv == null) {
        break missingId;
      }

      id = R.id.aireplayTv;
      TextView aireplayTv = ViewBindings.findChildViewById(rootView, id);
      if (aireplayTv == null) {
        break missingId;
      }

      id = R.id.noClipbardData;
      TextView noClipbardData = ViewBindings.findChildViewById(rootView, id);
      if (noClipbardData == null) {
        break missingId;
      }

      id = R.id.aiReplayUpload;
      LinearLayoutCompat aiReplayUpload = ViewBindings.findChildViewById(rootView, id);
      if (aiReplayUpload == null) {
        break missingId;
      }

      id = R.id.upload;
      TextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new AiReplayExtensionViewBinding((ConstraintLayout) rootView, aiReplayBack,
          aiReplayCopy, aiReplayCopyEt, aiReplayCopyGo, aiReplayEt, aiReplayNv, aireplayTv,
          noClipbardData, aiReplayUpload, upload);
    }
    // id still holds the ID whose lookup failed, since each step sets it before looking up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
