/*
 * Registers LanguageViewModel with Hilt. The binds module maps it by class name into
 * ViewModelComponent. The key module adds the same name to the KeySet in
 * ActivityRetainedComponent.
 */
package com.ixvatia.fenrarex.business.vm;

import androidx.lifecycle.ViewModel;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = LanguageViewModel.class
)
public final class LanguageViewModelHiltModules {
  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class LanguageViewModelBindsModule {
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.ixvatia.fenrarex.business.vm.LanguageViewModel")
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel bind(LanguageViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class LanguageViewModelKeyModule {
    @dagger.Provides
    @dagger.multibindings.IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provideKey() {
      // This must stay identical to the StringKey on bind(), since this set entry is what lets
      // Hilt find the view model in that map.
      return "com.ixvatia.fenrarex.business.vm.LanguageViewModel";
    }
  }
}
