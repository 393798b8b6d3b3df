/*
 * Binds activity_splash so callers get its FrameLayout root, the FrameLayout reactPreLoad and the
 * TextView splashAppName as typed fields. Both inflate overloads end in bind, which looks the two
 * children up in order, reactPreLoad first, and builds the binding only once both are found. On
 * the first miss it leaves the labelled block and throws a NullPointerException carrying that
 * view's resource name.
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

/**
 * Binds activity_splash: a FrameLayout root holding the React Native preload host reactPreLoad and
 * the app name splashAppName.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout reactPreLoad;

  @NonNull
  public final TextView splashAppName;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout reactPreLoad,
      @NonNull TextView splashAppName) {
    this.rootView = rootView;
    this.reactPreLoad = reactPreLoad;
    this.splashAppName = splashAppName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the check below attaches at most once and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so after a break id names the view that was missing. For
      // example, with reactPreLoad present and splashAppName absent, the message names
      // splashAppName.
      id = R.id.reactPreLoad;
      FrameLayout reactPreLoad = ViewBindings.findChildViewById(rootView, id);
      if (reactPreLoad == null) {
        break missingId;
      }

      id = R.id.splashAppName;
      TextView splashAppName = ViewBindings.findChildViewById(rootView, id);
      if (splashAppName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new ActivitySplashBinding((FrameLayout) rootView, reactPreLoad, splashAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
