/*
 * Delivers a UserService for Dagger: the injected provider supplies a Retrofit, and the DiService
 * module's provideUserService builds the service from it. get() and the static provideUserService
 * share that call and its null check. The Singleton scope exists here only as metadata, and the
 * factory retains nothing, so each get() invokes the provider and the module again.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.business.data.api.UserService;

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
public final class DiService_ProvideUserServiceFactory implements Factory<UserService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvideUserServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // The Retrofit comes from its provider on each call, before the module method runs.
    return provideUserService(module, retrofitProvider.get());
  }

  public static DiService_ProvideUserServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvideUserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(DiService instance, Retrofit retrofit) {
    // If the module returns null, NullPointerException is thrown so no null UserService is
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideUserService(retrofit));
  }
}
