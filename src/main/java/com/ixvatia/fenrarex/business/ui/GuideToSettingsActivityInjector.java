package com.ixvatia.fenrarex.business.ui;

import go.e_2;

@eo.a_2(
    topLevelClass = GuideToSettingsActivity.class
)
@e_2
@on.e_2(qn.a_2.class)
public interface GuideToSettingsActivityInjector {
  /**
   * Accepts only GuideToSettingsActivity; the parameter type fixes which activity gets injected.
   */
  void injectGuideToSettingsActivity(GuideToSettingsActivity unsafeCastedInput);
}
