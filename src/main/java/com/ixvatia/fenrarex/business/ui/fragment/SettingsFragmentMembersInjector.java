package com.ixvatia.fenrarex.business.ui.fragment;

import com.ixvatia.fenrarex.business.data.repository.SettingsRepository;

import javax.inject.Provider;

import inject.g_2;

import to.e_2;
import to.j_2;
import to.r_2;

@e_2
@r_2
public final class SettingsFragmentMembersInjector implements g_2<SettingsFragment> {
  /**
   * Asked for a value on every injection, so each fragment receives whatever the provider returns
   * at that moment.
   */
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsFragmentMembersInjector(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static g_2<SettingsFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsFragmentMembersInjector(settingsRepositoryProvider);
  }

  @Override
  public void a(SettingsFragment instance) {
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  /**
   * Static so a caller that already holds a repository can set the field without an injector; it
   * writes only this one field.
   */
  @j_2("com.ixvatia.fenrarex.business.ui.fragment.SettingsFragment.settingsRepository")
  public static void injectSettingsRepository(SettingsFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
