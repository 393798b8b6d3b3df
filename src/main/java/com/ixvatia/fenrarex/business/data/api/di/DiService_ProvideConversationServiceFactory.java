/*
 * Creates a ConversationService for Dagger by passing a Retrofit from the injected provider into
 * the DiService module's provideConversationService. get() forwards to the static
 * provideConversationService, so both routes hit one null check. Singleton scope is declared only
 * as metadata; this factory itself stores nothing, so every get() calls the provider and the
 * module again, and any caching must happen in whatever holds the factory.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.business.data.api.ConversationService;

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
public final class DiService_ProvideConversationServiceFactory implements Factory<ConversationService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvideConversationServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConversationService get() {
    // The Retrofit is fetched before the module runs, so a failing Retrofit provider stops the
    // call before any service is built.
    return provideConversationService(module, retrofitProvider.get());
  }

  public static DiService_ProvideConversationServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvideConversationServiceFactory(module, retrofitProvider);
  }

  public static ConversationService provideConversationService(DiService instance,
      Retrofit retrofit) {
    // Throws NullPointerException when the module returns null, keeping null out of the object
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationService(retrofit));
  }
}
