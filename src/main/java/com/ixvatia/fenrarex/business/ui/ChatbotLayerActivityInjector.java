package com.ixvatia.fenrarex.business.ui;

import go.e_2;

@eo.a_2(
    topLevelClass = ChatbotLayerActivity.class
)
@e_2
@on.e_2(qn.a_2.class)
public interface ChatbotLayerActivityInjector {
  /**
   * Accepts only ChatbotLayerActivity; the parameter type fixes which activity gets injected.
   */
  void injectChatbotLayerActivity(ChatbotLayerActivity unsafeCastedInput);
}
