/*
 * Lets Dagger build a LanguageRepository from a LocalLanguageSource supplied by the injected
 * provider. get() resolves the source and passes it to the static newInstance, which calls the
 * constructor. ActivityRetainedScoped appears only as metadata; this factory stores nothing, so
 * any reuse within that scope comes from whatever wraps it.
 */
package com.ixvatia.fenrarex.business.data.repository;

import com.ixvatia.fenrarex.business.data.repository.source.LocalLanguageSource;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
public final class LanguageRepository_Factory implements Factory<LanguageRepository> {
  private final Provider<LocalLanguageSource> languageSourceProvider;

  public LanguageRepository_Factory(Provider<LocalLanguageSource> languageSourceProvider) {
    this.languageSourceProvider = languageSourceProvider;
  }

  @Override
  public LanguageRepository get() {
    // The source is resolved fresh on each call, so the provider alone decides whether
    // repositories share one source.
    return newInstance(languageSourceProvider.get());
  }

  public static LanguageRepository_Factory create(
      Provider<LocalLanguageSource> languageSourceProvider) {
    return new LanguageRepository_Factory(languageSourceProvider);
  }

  public static LanguageRepository newInstance(LocalLanguageSource languageSource) {
    return new LanguageRepository(languageSource);
  }
}
