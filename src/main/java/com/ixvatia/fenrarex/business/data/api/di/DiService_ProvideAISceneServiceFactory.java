/*
 * Supplies an AISceneService to Dagger by taking a Retrofit from the injected provider and passing
 * it to the DiService module's provideAISceneService. Both get() and the static
 * provideAISceneService reach the module through the same null check. The Singleton scope is only
 * recorded here as metadata: this factory does not cache, so each get() asks the provider and the
 * module again.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.function.ai_management.data.AISceneService;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DiService_ProvideAISceneServiceFactory implements Factory<AISceneService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvideAISceneServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AISceneService get() {
    // The Retrofit is resolved from its provider on every call, before the module method runs, so
    // any failure there surfaces first.
    return provideAISceneService(module, retrofitProvider.get());
  }

  public static DiService_ProvideAISceneServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvideAISceneServiceFactory(module, retrofitProvider);
  }

  public static AISceneService provideAISceneService(DiService instance, Retrofit retrofit) {
    // Dagger's check throws NullPointerException if the module returns null, so callers never get
    // a null AISceneService.
    return Preconditions.checkNotNullFromProvides(instance.provideAISceneService(retrofit));
  }
}
