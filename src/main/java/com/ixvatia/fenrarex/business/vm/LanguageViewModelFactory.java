/*
 * Builds LanguageViewModel for Dagger. The constructor stores a LanguageRepository provider. Each
 * get() reads that provider once and passes the result to newInstance(), which calls the view
 * model constructor. Callers that already hold a repository can call newInstance() directly.
 */
package com.ixvatia.fenrarex.business.vm;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class LanguageViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.LanguageViewModel> {
  /**
   * This is read on every get() call, so the repository is obtained when each view model is built,
   * not when the factory is made.
   */
  public final Provider<com.ixvatia.fenrarex.business.data.repository.LanguageRepository> languageRepositoryProvider;

  public LanguageViewModelFactory(
      Provider<com.ixvatia.fenrarex.business.data.repository.LanguageRepository> languageRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public com.ixvatia.fenrarex.business.vm.LanguageViewModel get() {
    return newInstance(languageRepositoryProvider.get());
  }

  public static LanguageViewModelFactory create(
      Provider<com.ixvatia.fenrarex.business.data.repository.LanguageRepository> languageRepositoryProvider) {
    // There is no caching here, so each create() call returns a separate factory wrapping the
    // given provider.
    return new LanguageViewModelFactory(languageRepositoryProvider);
  }

  public static LanguageViewModel newInstance(
      com.ixvatia.fenrarex.business.data.repository.LanguageRepository languageRepository) {
    return new LanguageViewModel(languageRepository);
  }
}
