package com.ixvatia.fenrarex.business.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(
    topLevelClass = AnalyticsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AnalyticsFragmentInjector {
  /**
   * Hilt_AnalyticsFragment casts generatedComponent() to this type, so the component must implement it.
   */
  void injectAnalyticsFragment(AnalyticsFragment unsafeCastedInput);
}
