package com.ixvatia.fenrarex.business.ui;

import go.e_2;

@eo.a_2(
    topLevelClass = GuideActivity.class
)
@e_2
@on.e_2(qn.a_2.class)
public interface GuideActivityInjector {
  /**
   * Accepts only GuideActivity; the parameter type fixes which activity gets injected.
   */
  void injectGuideActivity(GuideActivity unsafeCastedInput);
}
