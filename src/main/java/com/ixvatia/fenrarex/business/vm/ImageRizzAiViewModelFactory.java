/*
 * Supplies ImageRizzAiViewModel to Dagger. get() delegates to the static newInstance(), which
 * builds a new view model with no arguments on every call.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class ImageRizzAiViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel get() {
    return newInstance();
  }

  public static ImageRizzAiViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ImageRizzAiViewModel newInstance() {
    return new ImageRizzAiViewModel();
  }

  /**
   * The holder creates the single stateless factory when create() first runs. Class initialization
   * guarantees this happens once.
   */
  public static final class InstanceHolder {
    public static final ImageRizzAiViewModelFactory INSTANCE = new ImageRizzAiViewModelFactory();

    public static ImageRizzAiViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
