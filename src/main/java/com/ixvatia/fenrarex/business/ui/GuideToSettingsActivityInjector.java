/*
 * Hilt entry point in the activity component that performs member injection on a
 * GuideToSettingsActivity.
 */
package com.ixvatia.fenrarex.business.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GuideToSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GuideToSettingsActivityInjector {
  /**
   * Takes the concrete activity type, so callers cast before calling.
   */
  void injectGuideToSettingsActivity(GuideToSettingsActivity unsafeCastedInput);
}
