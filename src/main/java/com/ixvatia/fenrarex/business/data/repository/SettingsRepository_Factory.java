/*
 * Lets Dagger build a SettingsRepository from a LocalSettingsSource supplied by the injected
 * provider. get() resolves the source and hands it to the static newInstance, which calls the
 * constructor directly. ActivityRetainedScoped is kept only as metadata, and this factory holds no
 * instance, so each get() constructs a new repository unless the caller caches it.
 */
package com.ixvatia.fenrarex.business.data.repository;

import com.ixvatia.fenrarex.business.data.repository.source.LocalSettingsSource;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<LocalSettingsSource> localSettingsSourceProvider;

  public SettingsRepository_Factory(Provider<LocalSettingsSource> localSettingsSourceProvider) {
    this.localSettingsSourceProvider = localSettingsSourceProvider;
  }

  @Override
  public SettingsRepository get() {
    // The LocalSettingsSource is fetched from its provider on every call, just before
    // construction.
    return newInstance(localSettingsSourceProvider.get());
  }

  public static SettingsRepository_Factory create(
      Provider<LocalSettingsSource> localSettingsSourceProvider) {
    return new SettingsRepository_Factory(localSettingsSourceProvider);
  }

  public static SettingsRepository newInstance(LocalSettingsSource localSettingsSource) {
    return new SettingsRepository(localSettingsSource);
  }
}
