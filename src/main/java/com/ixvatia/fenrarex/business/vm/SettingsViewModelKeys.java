/*
 * Serves the SettingsViewModel key string as a Dagger Factory<String>. get() and key() both read
 * provideKey(), and create() returns one shared instance.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@dagger.internal.ScopeMetadata
public final class SettingsViewModelKeys implements dagger.internal.Factory<String> {
  @Override
  public String get() {
    return key();
  }

  public static SettingsViewModelKeys create() {
    return InstanceHolder.getInstance();
  }

  public static String key() {
    // checkNotNullFromProvides throws a NullPointerException if provideKey() returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(SettingsViewModelHiltModules.SettingsViewModelKeyModule.provideKey());
  }

  public static final class InstanceHolder {
    public static final SettingsViewModelKeys INSTANCE = new SettingsViewModelKeys();

    public static SettingsViewModelKeys getInstance() {
      return INSTANCE;
    }
  }
}
