package com.ixvatia.fenrarex.business.vm;

import javax.inject.Provider;

@to.e_2
@to.r_2
@to.s_2
public final class LanguageViewModelFactory implements to.h_2<com.ixvatia.fenrarex.business.vm.LanguageViewModel> {
  public final Provider<com.ixvatia.fenrarex.business.data.repository.LanguageRepository> languageRepositoryProvider;

  public LanguageViewModelFactory(
      Provider<com.ixvatia.fenrarex.business.data.repository.LanguageRepository> languageRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public com.ixvatia.fenrarex.business.vm.LanguageViewModel get() {
    // The repository is fetched from the provider on every call, so each new view model gets
    // whatever instance that provider hands out at the time.
    return newInstance(languageRepositoryProvider.get());
  }

  public static LanguageViewModelFactory create(
      Provider<com.ixvatia.fenrarex.business.data.repository.LanguageRepository> languageRepositoryProvider) {
    return new LanguageViewModelFactory(languageRepositoryProvider);
  }

  /**
   * Bypasses the provider, for callers that already hold a repository.
   */
  public static LanguageViewModel newInstance(
      com.ixvatia.fenrarex.business.data.repository.LanguageRepository languageRepository) {
    return new LanguageViewModel(languageRepository);
  }
}
