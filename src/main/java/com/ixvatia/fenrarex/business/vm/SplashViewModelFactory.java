/*
 * Supplies SplashViewModel to Dagger. get() delegates to the static newInstance(), which builds a
 * new view model with no arguments on every call.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class SplashViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.SplashViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.SplashViewModel get() {
    return newInstance();
  }

  public static SplashViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static SplashViewModel newInstance() {
    return new SplashViewModel();
  }

  /**
   * The holder creates the single stateless factory the first time create() runs. Class
   * initialization guarantees that happens once.
   */
  public static final class InstanceHolder {
    public static final SplashViewModelFactory INSTANCE = new SplashViewModelFactory();

    public static SplashViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
