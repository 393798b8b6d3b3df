/*
 * Looks up the views of fenrarex_activity_main once and holds them in final fields: the bottom
 * radio group, the fragment container and three radio buttons. Both inflate overloads end in bind,
 * which also accepts a hierarchy inflated elsewhere. bind resolves the five children in a fixed
 * order and builds the holder only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.ixvatia.fenrarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.fenrarex.R;

/**
 * Holds the views of fenrarex_activity_main. Unlike the other children, main is the root itself, so
 * main and getRoot() return the same object.
 */
public final class FenrarexActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RadioGroup navBottom;

  @NonNull
  public final FragmentContainerView navHostFragmentInRizz;

  @NonNull
  public final RadioButton rbAnalytics;

  @NonNull
  public final RadioButton rbHome;

  @NonNull
  public final RadioButton rbSettings;

  private FenrarexActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RadioGroup navBottom,
      @NonNull FragmentContainerView navHostFragmentInRizz, @NonNull RadioButton rbAnalytics,
      @NonNull RadioButton rbHome, @NonNull RadioButton rbSettings) {
    this.rootView = rootView;
    this.main = main;
    this.navBottom = navBottom;
    this.navHostFragmentInRizz = navHostFragmentInRizz;
    this.rbAnalytics = rbAnalytics;
    this.rbHome = rbHome;
    this.rbSettings = rbSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenrarexActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenrarexActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from it while
    // still returning the layout root. An attachToParent of true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fenrarex_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenrarexActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // main needs no lookup because it is the root. A root of any other type fails this cast with
      // a ClassCastException before any child is searched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nav_bottom;
      // findChildViewById searches the views below rootView. If nav_bottom and rb_home were both
      // absent, only nav_bottom would be named.
      RadioGroup navBottom = ViewBindings.findChildViewById(rootView, id);
      if (navBottom == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_in_rizz;
      FragmentContainerView navHostFragmentInRizz = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentInRizz == null) {
        break missingId;
      }

      id = R.id.rb_analytics;
      RadioButton rbAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (rbAnalytics == null) {
        break missingId;
      }

      id = R.id.rb_home;
      RadioButton rbHome = ViewBindings.findChildViewById(rootView, id);
      if (rbHome == null) {
        break missingId;
      }

      id = R.id.rb_settings;
      RadioButton rbSettings = ViewBindings.findChildViewById(rootView, id);
      if (rbSettings == null) {
        break missingId;
      }

      return new FenrarexActivityMainBinding((ConstraintLayout) rootView, main, navBottom,
          navHostFragmentInRizz, rbAnalytics, rbHome, rbSettings);
    }
    // The full resource name, of the form package:id/entry, makes the message point at the layout
    // child rather than at a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
