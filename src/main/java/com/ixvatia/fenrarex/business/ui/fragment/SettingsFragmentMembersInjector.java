/*
 * Fills the settingsRepository field of a SettingsFragment from a Provider: injectMembers asks the
 * provider for a value on each call and hands it to the static setter, which callers can also use
 * directly.
 */
package com.ixvatia.fenrarex.business.ui.fragment;

import com.ixvatia.fenrarex.business.data.repository.SettingsRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SettingsFragmentMembersInjector implements MembersInjector<SettingsFragment> {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsFragmentMembersInjector(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsFragmentMembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Calls get() once per injected instance, so whether fragments share one repository depends on
    // the provider's scope.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.ixvatia.fenrarex.business.ui.fragment.SettingsFragment.settingsRepository")
  public static void injectSettingsRepository(SettingsFragment instance,
      SettingsRepository settingsRepository) {
    // Writes the field directly, so the field must stay visible to this package and non-final.
    instance.settingsRepository = settingsRepository;
  }
}
