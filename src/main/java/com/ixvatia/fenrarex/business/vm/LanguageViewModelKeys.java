package com.ixvatia.fenrarex.business.vm;

@to.e_2
@to.r_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@to.s_2
public final class LanguageViewModelKeys implements to.h_2<String> {
  @Override
  public String get() {
    return key();
  }

  public static LanguageViewModelKeys create() {
    return InstanceHolder.getInstance();
  }

  public static String key() {
    // Reads the name from the key module, so the class name string lives in one place.
    return to.p_2.f(LanguageViewModelHiltModules.LanguageViewModelKeyModule.provideKey());
  }

  public static final class InstanceHolder {
    public static final LanguageViewModelKeys INSTANCE = new LanguageViewModelKeys();

    public static LanguageViewModelKeys getInstance() {
      return INSTANCE;
    }
  }
}
