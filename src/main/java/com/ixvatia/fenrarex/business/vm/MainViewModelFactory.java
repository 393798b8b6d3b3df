/*
 * Creates MainViewModel for Dagger. get() and newInstance() both return a new view model from the
 * no-argument constructor on each call.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class MainViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.MainViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.MainViewModel get() {
    return newInstance();
  }

  public static MainViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static MainViewModel newInstance() {
    return new MainViewModel();
  }

  /**
   * INSTANCE is built once, on the first create() call. The factory holds no state, so every
   * caller can share it.
   */
  public static final class InstanceHolder {
    public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();

    public static MainViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
