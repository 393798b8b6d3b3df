/*
 * Hilt entry point in the activity component that performs member injection on an
 * ImageRizzAiActivity.
 */
package com.ixvatia.fenrarex.business.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ImageRizzAiActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ImageRizzAiActivityInjector {
  /**
   * Takes the concrete activity type, so callers cast before calling.
   */
  void injectImageRizzAiActivity(ImageRizzAiActivity unsafeCastedInput);
}
