/*
 * Produces a CommonService for Dagger: a Retrofit comes from the injected provider and the
 * DiService module's provideCommonService builds the service from it. The instance method get()
 * and the static provideCommonService share the same call and null check. The Singleton scope is
 * recorded only as metadata, and this class holds no cached value, so each get() invokes the
 * module anew.
 */
package com.ixvatia.fenrarex.business.data.api.di;

import com.ixvatia.fenrarex.business.data.api.CommonService;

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
public final class DiService_ProvideCommonServiceFactory implements Factory<CommonService> {
  private final DiService module;

  private final Provider<Retrofit> retrofitProvider;

  public DiService_ProvideCommonServiceFactory(DiService module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonService get() {
    // The provider is queried on every get(), so the Retrofit used is whatever that provider
    // returns at call time.
    return provideCommonService(module, retrofitProvider.get());
  }

  public static DiService_ProvideCommonServiceFactory create(DiService module,
      Provider<Retrofit> retrofitProvider) {
    return new DiService_ProvideCommonServiceFactory(module, retrofitProvider);
  }

  public static CommonService provideCommonService(DiService instance, Retrofit retrofit) {
    // A null from the module is rejected with NullPointerException, so a ConversationService-style
    // null never reaches consumers of CommonService.
    return Preconditions.checkNotNullFromProvides(instance.provideCommonService(retrofit));
  }
}
