package com.ixvatia.fenrarex.function.ai_management.data;

import javax.inject.Provider;

import to.e_2;
import to.h_2;
import to.r_2;
import to.s_2;

@e_2
@r_2
@s_2
public final class AISceneRepository_Factory implements h_2<AISceneRepository> {
  private final Provider<AISceneService> serviceProvider;

  public AISceneRepository_Factory(Provider<AISceneService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AISceneRepository get() {
    // The service is fetched from the provider on every call, so each repository gets whatever the
    // provider returns at that moment.
    return newInstance(serviceProvider.get());
  }

  public static AISceneRepository_Factory create(Provider<AISceneService> serviceProvider) {
    return new AISceneRepository_Factory(serviceProvider);
  }

  public static AISceneRepository newInstance(AISceneService service) {
    return new AISceneRepository(service);
  }
}
