/*
 * Gathers the seventeen required views of settings_fragment into final fields. They are a
 * guideline, the scrolling container, the pinned and main titles, eight setting groups, the top
 * panel and three vip text views. bind looks each one up by id below the root in a fixed sequence
 * and leaves at the first miss, so a layout lacking several of them reports only the earliest in
 * that sequence. The holder is built only after all seventeen lookups succeed, and the root is
 * cast to ConstraintLayout at that point.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;
import com.ixvatia.fenrarex.business.ui.widget.SettingsItemView;

public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView pinTopTitle;

  @NonNull
  public final FrameLayout pinTopTitleGL;

  @NonNull
  public final TextView settingTitle;

  /**
   * Five groups are plain LinearLayoutCompat containers, while settingsSoundEffectsGroup,
   * settingsUseGroup and settingsVersionGroup are SettingsItemView. Each field type must match the
   * view class in the layout, or the assignment from findChildViewById in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat settingsDebugGroup;

  @NonNull
  public final LinearLayoutCompat settingsKeyboardCtrlGroup;

  @NonNull
  public final LinearLayoutCompat settingsLanguageGroup;

  @NonNull
  public final LinearLayoutCompat settingsRestoreGroup;

  @NonNull
  public final LinearLayoutCompat settingsShareGroup;

  @NonNull
  public final SettingsItemView settingsSoundEffectsGroup;

  @NonNull
  public final ConstraintLayout settingsTop;

  @NonNull
  public final SettingsItemView settingsUseGroup;

  @NonNull
  public final SettingsItemView settingsVersionGroup;

  @NonNull
  public final TextView vipDes;

  @NonNull
  public final TextView vipGo;

  @NonNull
  public final TextView vipTitle;

  /**
   * Parameters follow the fields in alphabetical order. Many share a type, so swapping two
   * same-typed arguments would still type-check and silently bind the wrong view.
   */
  private SettingsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView pinTopTitle,
      @NonNull FrameLayout pinTopTitleGL, @NonNull TextView settingTitle,
      @NonNull LinearLayoutCompat settingsDebugGroup,
      @NonNull LinearLayoutCompat settingsKeyboardCtrlGroup,
      @NonNull LinearLayoutCompat settingsLanguageGroup,
      @NonNull LinearLayoutCompat settingsRestoreGroup,
      @NonNull LinearLayoutCompat settingsShareGroup,
      @NonNull SettingsItemView settingsSoundEffectsGroup, @NonNull ConstraintLayout settingsTop,
      @NonNull SettingsItemView settingsUseGroup, @NonNull SettingsItemView settingsVersionGroup,
      @NonNull TextView vipDes, @NonNull TextView vipGo, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.nestedScrollView = nestedScrollView;
    this.pinTopTitle = pinTopTitle;
    this.pinTopTitleGL = pinTopTitleGL;
    this.settingTitle = settingTitle;
    this.settingsDebugGroup = settingsDebugGroup;
    this.settingsKeyboardCtrlGroup = settingsKeyboardCtrlGroup;
    this.settingsLanguageGroup = settingsLanguageGroup;
    this.settingsRestoreGroup = settingsRestoreGroup;
    this.settingsShareGroup = settingsShareGroup;
    this.settingsSoundEffectsGroup = settingsSoundEffectsGroup;
    this.settingsTop = settingsTop;
    this.settingsUseGroup = settingsUseGroup;
    this.settingsVersionGroup = settingsVersionGroup;
    this.vipDes = vipDes;
    this.vipGo = vipGo;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's declared width and height cannot become layout params. For
    // placement in a container, the three-argument form with that container keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      // The root is added by hand after inflating, so the value passed to bind is always the
      // settings root. LayoutInflater with attach true would return the parent instead, and bind
      // casts its argument to ConstraintLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guideline;
      // Each id is stored before its lookup so that a break leaves id on the view just searched.
      // For example, if only vipGo is absent, the fifteen earlier lookups succeed, vipTitle is
      // never searched, and the message names vipGo.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pinTopTitle;
      TextView pinTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTopTitle == null) {
        break missingId;
      }

      id = R.id.pinTopTitleGL;
      FrameLayout pinTopTitleGL = ViewBindings.findChildViewById(rootView, id);
      if (pinTopTitleGL == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.settingsDebugGroup;
      LinearLayoutCompat settingsDebugGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugGroup == null) {
        break missingId;
      }

      id = R.id.settingsKeyboardCtrlGroup;
      LinearLayoutCompat settingsKeyboardCtrlGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsKeyboardCtrlGroup == null) {
        break missingId;
      }

      id = R.id.settingsLanguageGroup;
      LinearLayoutCompat settingsLanguageGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguageGroup == null) {
        break missingId;
      }

      id = R.id.settingsRestoreGroup;
      LinearLayoutCompat settingsRestoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsRestoreGroup == null) {
        break missingId;
      }

      id = R.id.settingsShareGroup;
      LinearLayoutCompat settingsShareGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsShareGroup == null) {
        break missingId;
      }

      id = R.id.settingsSoundEffectsGroup;
      // Only the SettingsItemView itself is held. Its inner views are not bound by this class.
      SettingsItemView settingsSoundEffectsGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundEffectsGroup == null) {
        break missingId;
      }

      id = R.id.settingsTop;
      ConstraintLayout settingsTop = ViewBindings.findChildViewById(rootView, id);
      if (settingsTop == null) {
        break missingId;
      }

      id = R.id.settingsUseGroup;
      SettingsItemView settingsUseGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsUseGroup == null) {
        break missingId;
      }

      id = R.id.settingsVersionGroup;
      SettingsItemView settingsVersionGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersionGroup == null) {
        break missingId;
      }

      id = R.id.vipDes;
      TextView vipDes = ViewBindings.findChildViewById(rootView, id);
      if (vipDes == null) {
        break missingId;
      }

      id = R.id.vipGo;
      TextView vipGo = ViewBindings.findChildViewById(rootView, id);
      if (vipGo == null) {
        break missingId;
      }

      id = R.id.vipTitle;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // All seventeen lookups have passed at this point. The root cast happens only now, so a root
      // that is not a ConstraintLayout surfaces as a ClassCastException after the children check.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, guideline, nestedScrollView,
          pinTopTitle, pinTopTitleGL, settingTitle, settingsDebugGroup, settingsKeyboardCtrlGroup,
          settingsLanguageGroup, settingsRestoreGroup, settingsShareGroup, settingsSoundEffectsGroup,
          settingsTop, settingsUseGroup, settingsVersionGroup, vipDes, vipGo, vipTitle);
    }
    // For the vipGo case above, getResourceName returns the package:type/entry form, ending in
    // id/vipGo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
