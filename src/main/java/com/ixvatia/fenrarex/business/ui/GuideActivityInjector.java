/*
 * Hilt entry point in the activity component that injects members into a GuideActivity.
 */
package com.ixvatia.fenrarex.business.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GuideActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GuideActivityInjector {
  /**
   * Takes the concrete activity type, so callers cast before calling.
   */
  void injectGuideActivity(GuideActivity unsafeCastedInput);
}
