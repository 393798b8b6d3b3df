/*
 * Hilt entry point in the activity component that injects members into a MainActivity.
 */
package com.ixvatia.fenrarex.business.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivityInjector {
  /**
   * Takes the concrete activity type, so callers cast before calling.
   */
  void injectMainActivity(MainActivity unsafeCastedInput);
}
