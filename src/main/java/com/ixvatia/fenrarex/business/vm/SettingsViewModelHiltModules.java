package com.ixvatia.fenrarex.business.vm;

import androidx.lifecycle.ViewModel;

@eo.a_2(
    topLevelClass = SettingsViewModel.class
)
public final class SettingsViewModelHiltModules {
  @mn.h_2
  @on.e_2(qn.f_2.class)
  public static abstract class SettingsViewModelBindsModule {
    @mn.a_2
    @vo.d
    @vo.h_2("com.ixvatia.fenrarex.business.vm.SettingsViewModel")
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel bind(SettingsViewModel vm);
  }

  @mn.h_2
  @on.e_2(qn.b_2.class)
  public static final class SettingsViewModelKeyModule {
    @mn.i_2
    @vo.e_2
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provideKey() {
      // Must stay identical to the map key string on bind above. A mismatch leaves the key set and
      // the map disagreeing.
      return "com.ixvatia.fenrarex.business.vm.SettingsViewModel";
    }
  }
}
