/*
 * Lets Dagger build a GifRepository from a GifService taken from the injected provider. The empty
 * ScopeMetadata marks the binding as unscoped, so each get() constructs a new repository through
 * the static newInstance.
 */
package com.ixvatia.fenrarex.business.data.repository;

import com.ixvatia.fenrarex.business.data.api.GifService;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GifRepository_Factory implements Factory<GifRepository> {
  private final Provider<GifService> gifServiceProvider;

  public GifRepository_Factory(Provider<GifService> gifServiceProvider) {
    this.gifServiceProvider = gifServiceProvider;
  }

  @Override
  public GifRepository get() {
    // A GifService is requested from the provider on every call before the repository is built.
    return newInstance(gifServiceProvider.get());
  }

  public static GifRepository_Factory create(Provider<GifService> gifServiceProvider) {
    return new GifRepository_Factory(gifServiceProvider);
  }

  public static GifRepository newInstance(GifService gifService) {
    return new GifRepository(gifService);
  }
}
