/*
 * Supplies AnalyticsViewModel to Dagger. get() goes through the static newInstance(), which builds
 * a fresh view model with no arguments on every call.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class AnalyticsViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.AnalyticsViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.AnalyticsViewModel get() {
    return newInstance();
  }

  public static AnalyticsViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static AnalyticsViewModel newInstance() {
    return new AnalyticsViewModel();
  }

  /**
   * The holder defers creating the single stateless factory until create() first runs. Class
   * initialization makes that happen only once.
   */
  public static final class InstanceHolder {
    public static final AnalyticsViewModelFactory INSTANCE = new AnalyticsViewModelFactory();

    public static AnalyticsViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
