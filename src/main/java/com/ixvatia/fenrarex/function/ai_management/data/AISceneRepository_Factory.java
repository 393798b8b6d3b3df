/*
 * Dagger factory that builds an AISceneRepository from an AISceneService. The service comes from
 * the Provider stored at construction, and get asks the provider again on every call, so each
 * repository gets whatever service the provider returns at that moment.
 */
package com.ixvatia.fenrarex.function.ai_management.data;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AISceneRepository_Factory implements Factory<AISceneRepository> {
  private final Provider<AISceneService> serviceProvider;

  public AISceneRepository_Factory(Provider<AISceneService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AISceneRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static AISceneRepository_Factory create(Provider<AISceneService> serviceProvider) {
    return new AISceneRepository_Factory(serviceProvider);
  }

  /**
   * Builds a repository straight from a given service, bypassing any provider.
   */
  public static AISceneRepository newInstance(AISceneService service) {
    return new AISceneRepository(service);
  }
}
