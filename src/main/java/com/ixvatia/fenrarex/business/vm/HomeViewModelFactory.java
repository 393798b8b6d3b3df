/*
 * Creates HomeViewModel for Dagger. get() and newInstance() both produce a new view model from the
 * no-argument constructor on each call.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class HomeViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.HomeViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.HomeViewModel get() {
    return newInstance();
  }

  public static HomeViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static HomeViewModel newInstance() {
    return new HomeViewModel();
  }

  /**
   * INSTANCE is built once, on the first create() call. The factory holds nothing, so all callers
   * can share it.
   */
  public static final class InstanceHolder {
    public static final HomeViewModelFactory INSTANCE = new HomeViewModelFactory();

    public static HomeViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
