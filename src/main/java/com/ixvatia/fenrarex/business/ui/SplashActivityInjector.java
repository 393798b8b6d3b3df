package com.ixvatia.fenrarex.business.ui;

import go.e_2;

@eo.a_2(
    topLevelClass = SplashActivity.class
)
@e_2
@on.e_2(qn.a_2.class)
public interface SplashActivityInjector {
  /**
   * Hilt_SplashActivity casts X() to this type, so the component must implement it.
   */
  void injectSplashActivity(SplashActivity unsafeCastedInput);
}
