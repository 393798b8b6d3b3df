package com.ixvatia.fenrarex.business.ui;

import go.e_2;

@eo.a_2(
    topLevelClass = WebActivity.class
)
@e_2
@on.e_2(qn.a_2.class)
public interface WebActivityInjector {
  /**
   * Hilt_WebActivity casts X() to this type, so the component must implement it.
   */
  void injectWebActivity(WebActivity unsafeCastedInput);
}
