/*
 * Holds the fixed data an add-on is created with, so its subclasses can read it. The constructor
 * stores each argument as given in a protected final field, without checks, so the @NonNull marks
 * bind only callers and tools.
 */
package com.fenrarex.app.addons;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base of the keyboard add-ons: keeps what an add-on is created with, for its subclasses.
 */
public abstract class BaseAddOn {

  @NonNull protected final Context context;
  @NonNull protected final Context addonPackageContext;
  protected final int prefId;
  @NonNull protected final CharSequence installedIndicator;
  protected final CharSequence menuItemResId;
  @NonNull protected final CharSequence description;
  protected final boolean alwaysSelected;
  protected final int apiVersion;

  /**
   * Protected, so only subclasses build an add-on; nothing is derived from the arguments.
   */
  protected BaseAddOn(
      @NonNull Context context,
      @NonNull Context addonPackageContext,
      int prefId,
      @NonNull CharSequence installedIndicator,
      CharSequence menuItemResId,
      @NonNull CharSequence description,
      boolean alwaysSelected,
      int apiVersion) {
    this.context = context;
    this.addonPackageContext = addonPackageContext;
    this.prefId = prefId;
    this.installedIndicator = installedIndicator;
    this.menuItemResId = menuItemResId;
    this.description = description;
    this.alwaysSelected = alwaysSelected;
    this.apiVersion = apiVersion;
  }
}
