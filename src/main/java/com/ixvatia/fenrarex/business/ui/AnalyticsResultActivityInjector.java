/*
 * Hilt entry point in the activity component that performs member injection on an
 * AnalyticsResultActivity.
 */
package com.ixvatia.fenrarex.business.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AnalyticsResultActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AnalyticsResultActivityInjector {
  /**
   * Takes the concrete activity type, so callers cast before calling.
   */
  void injectAnalyticsResultActivity(AnalyticsResultActivity unsafeCastedInput);
}
