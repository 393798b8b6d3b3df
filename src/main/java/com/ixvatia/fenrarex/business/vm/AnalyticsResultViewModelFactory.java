/*
 * Builds AnalyticsResultViewModel for Dagger. get() delegates to newInstance(), which calls the
 * no-argument constructor, so every request yields a new view model.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class AnalyticsResultViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.AnalyticsResultViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.AnalyticsResultViewModel get() {
    return newInstance();
  }

  public static AnalyticsResultViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static AnalyticsResultViewModel newInstance() {
    return new AnalyticsResultViewModel();
  }

  /**
   * INSTANCE is created once, when create() first touches this holder. The factory keeps no state,
   * so one shared object serves every caller.
   */
  public static final class InstanceHolder {
    public static final AnalyticsResultViewModelFactory INSTANCE = new AnalyticsResultViewModelFactory();

    public static AnalyticsResultViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
