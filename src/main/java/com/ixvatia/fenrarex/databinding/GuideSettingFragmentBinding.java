/*
 * Binds guide_setting_fragment so its ConstraintLayout root and the two child ConstraintLayouts
 * guideSelectLanguage and guideToSetting are reachable as typed fields. Either inflate overload
 * ends in bind. bind looks up guideSelectLanguage first, then guideToSetting, and throws a
 * NullPointerException with the resource name of the first one it cannot find. Both children have
 * the same type, so the two lookups differ only in their ids.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

/**
 * Typed handles to the views of guide_setting_fragment: the two set-up steps.
 */
public final class GuideSettingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout guideSelectLanguage;

  @NonNull
  public final ConstraintLayout guideToSetting;

  private GuideSettingFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout guideSelectLanguage, @NonNull ConstraintLayout guideToSetting) {
    this.rootView = rootView;
    this.guideSelectLanguage = guideSelectLanguage;
    this.guideToSetting = guideToSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the check below; when attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.guide_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideSettingFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.guideSelectLanguage;
      ConstraintLayout guideSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (guideSelectLanguage == null) {
        break missingId;
      }

      // id is set before this lookup, so if only guideToSetting is missing, the message names it
      // rather than guideSelectLanguage.
      id = R.id.guideToSetting;
      ConstraintLayout guideToSetting = ViewBindings.findChildViewById(rootView, id);
      if (guideToSetting == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GuideSettingFragmentBinding((ConstraintLayout) rootView, guideSelectLanguage, guideToSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
