package com.ixvatia.fenrarex.business.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingsActivityInjector {
  /**
   * Hilt_SettingsActivity casts generatedComponent() to this type, so the component must implement it.
   */
  void injectSettingsActivity(SettingsActivity unsafeCastedInput);
}
