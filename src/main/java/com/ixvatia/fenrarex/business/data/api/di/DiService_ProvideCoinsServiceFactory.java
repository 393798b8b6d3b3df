/*
 * Builds a CoinsService for Dagger by asking the DiService module's provideCoinsService to turn a
 * provided Retrofit into the service. get() and the static provideCoinsService take the same route
 * and share one null check. The Singleton scope appears only as metadata, and the factory keeps no
 * result, so repeated get() calls reach the module each time.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.business.data.api.CoinsService;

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
public final class DiService_ProvideCoinsServiceFactory implements Factory<CoinsService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvideCoinsServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoinsService get() {
    // Each call pulls the Retrofit from its provider first and then hands it to the static path.
    return provideCoinsService(module, retrofitProvider.get());
  }

  public static DiService_ProvideCoinsServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvideCoinsServiceFactory(module, retrofitProvider);
  }

  public static CoinsService provideCoinsService(DiService instance, Retrofit retrofit) {
    // If the module method yields null, Dagger's check throws NullPointerException instead of
    // passing null on to injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideCoinsService(retrofit));
  }
}
