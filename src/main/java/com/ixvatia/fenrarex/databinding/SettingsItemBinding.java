/*
 * Collects the eight required children of settings_item into final fields. They are an icon, a
 * title, a description, a right-hand text, an arrow with its own container, a Switch and a nested
 * ConstraintLayout. inflate hands the new tree to bind, which resolves the children below the root
 * in field order and stops at the first absent one with a NullPointerException naming it. Only a
 * complete set reaches the private constructor, so every public field of a returned holder refers
 * to a view found in the layout.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView settingArrow;

  @NonNull
  public final LinearLayoutCompat settingArrowLC;

  @NonNull
  public final TextView settingDescription;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final TextView settingRightTv;

  /**
   * This is android.widget.Switch. The layout element must be that class or a subclass, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Switch settingSwitch;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final ConstraintLayout settingsSoundEffectsCL;

  private SettingsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView settingArrow,
      @NonNull LinearLayoutCompat settingArrowLC, @NonNull TextView settingDescription,
      @NonNull ImageView settingIcon, @NonNull TextView settingRightTv,
      @NonNull Switch settingSwitch, @NonNull TextView settingTitle,
      @NonNull ConstraintLayout settingsSoundEffectsCL) {
    this.rootView = rootView;
    this.settingArrow = settingArrow;
    this.settingArrowLC = settingArrowLC;
    this.settingDescription = settingDescription;
    this.settingIcon = settingIcon;
    this.settingRightTv = settingRightTv;
    this.settingSwitch = settingSwitch;
    this.settingTitle = settingTitle;
    this.settingsSoundEffectsCL = settingsSoundEffectsCL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The root is added afterwards, so
    // inflate returns the row root that bind casts.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids here mix snake_case (setting_arrow, setting_description, setting_icon, setting_title)
      // with camelCase. Field names are camelCase either way, so a field name does not always give
      // its R.id spelling.
      id = R.id.setting_arrow;
      ImageView settingArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingArrow == null) {
        break missingId;
      }

      id = R.id.settingArrowLC;
      LinearLayoutCompat settingArrowLC = ViewBindings.findChildViewById(rootView, id);
      if (settingArrowLC == null) {
        break missingId;
      }

      id = R.id.setting_description;
      TextView settingDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingDescription == null) {
        break missingId;
      }

      id = R.id.setting_icon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.settingRightTv;
      TextView settingRightTv = ViewBindings.findChildViewById(rootView, id);
      if (settingRightTv == null) {
        break missingId;
      }

      id = R.id.settingSwitch;
      Switch settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.settingsSoundEffectsCL;
      ConstraintLayout settingsSoundEffectsCL = ViewBindings.findChildViewById(rootView, id);
      if (settingsSoundEffectsCL == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several are TextView or
      // ImageView, so swapping two same-typed arguments would still type-check and bind the wrong
      // view.
      return new SettingsItemBinding((ConstraintLayout) rootView, settingArrow, settingArrowLC,
          settingDescription, settingIcon, settingRightTv, settingSwitch, settingTitle,
          settingsSoundEffectsCL);
    }
    // id holds the last value assigned before the break. For example, with setting_icon and
    // settingSwitch both missing, setting_icon is reported because its lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
