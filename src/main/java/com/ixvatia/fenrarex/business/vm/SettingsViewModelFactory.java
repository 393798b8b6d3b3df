/*
 * Builds SettingsViewModel for Dagger. The constructor keeps a SettingsRepository provider. Each
 * get() reads that provider once and hands the result to newInstance(), which calls the view model
 * constructor. newInstance() can also be used directly when a repository is already available.
 */
package com.ixvatia.fenrarex.business.vm;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class SettingsViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.SettingsViewModel> {
  /**
   * This is read on every get() call, so each view model receives whatever the provider yields at
   * the moment it is built.
   */
  public final Provider<com.ixvatia.fenrarex.business.data.repository.SettingsRepository> settingsRepositoryProvider;

  public SettingsViewModelFactory(
      Provider<com.ixvatia.fenrarex.business.data.repository.SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public com.ixvatia.fenrarex.business.vm.SettingsViewModel get() {
    return newInstance(settingsRepositoryProvider.get());
  }

  public static SettingsViewModelFactory create(
      Provider<com.ixvatia.fenrarex.business.data.repository.SettingsRepository> settingsRepositoryProvider) {
    // Nothing is cached here, so each create() call gives a separate factory around the given
    // provider.
    return new SettingsViewModelFactory(settingsRepositoryProvider);
  }

  public static SettingsViewModel newInstance(
      com.ixvatia.fenrarex.business.data.repository.SettingsRepository settingsRepository) {
    return new SettingsViewModel(settingsRepository);
  }
}
