/*
 * Obtains a PayService for Dagger by giving a Retrofit from the injected provider to the DiService
 * module's providePayService. get() forwards to the static providePayService, so both entry points
 * share the same null check. The Singleton scope is only recorded as metadata; this class does no
 * caching, so repeated get() calls reach the provider and module each time.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.business.data.api.PayService;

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
public final class DiService_ProvidePayServiceFactory implements Factory<PayService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvidePayServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PayService get() {
    // The Retrofit is resolved first, on every call, and only then passed to the module.
    return providePayService(module, retrofitProvider.get());
  }

  public static DiService_ProvidePayServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvidePayServiceFactory(module, retrofitProvider);
  }

  public static PayService providePayService(DiService instance, Retrofit retrofit) {
    // Dagger's check throws NullPointerException if providePayService returns null, so injection
    // sites never see null.
    return Preconditions.checkNotNullFromProvides(instance.providePayService(retrofit));
  }
}
