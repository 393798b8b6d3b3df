package com.ixvatia.fenrarex.business.rn.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReactNativeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ReactNativeActivityInjector {
  /**
   * Hilt_ReactNativeActivity casts generatedComponent() to this type, so the component must implement it.
   */
  void injectReactNativeActivity(ReactNativeActivity unsafeCastedInput);
}
