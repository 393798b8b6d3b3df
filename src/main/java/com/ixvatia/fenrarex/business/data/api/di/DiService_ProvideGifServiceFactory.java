/*
 * Yields a GifService for Dagger by feeding a Retrofit from the injected provider to the DiService
 * module's provideGifService. get() and the static provideGifService follow one path with one null
 * check. The Singleton scope is metadata only: the factory keeps no instance, so each get() goes
 * back to the provider and the module. GifRepository_Factory consumes this service type.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.business.data.api.GifService;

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
public final class DiService_ProvideGifServiceFactory implements Factory<GifService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvideGifServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GifService get() {
    // The provider is asked for the Retrofit on each call, ahead of the module method.
    return provideGifService(module, retrofitProvider.get());
  }

  public static DiService_ProvideGifServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvideGifServiceFactory(module, retrofitProvider);
  }

  public static GifService provideGifService(DiService instance, Retrofit retrofit) {
    // A null from the module causes NullPointerException here instead of an injected null.
    return Preconditions.checkNotNullFromProvides(instance.provideGifService(retrofit));
  }
}
