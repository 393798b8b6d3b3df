package com.ixvatia.fenrarex.business.vm;

@to.e_2
@to.r_2
@to.s_2
public final class ImageRizzAiViewModelFactory implements to.h_2<com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel> {
  @Override
  public com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel get() {
    return newInstance();
  }

  public static ImageRizzAiViewModelFactory create() {
    // Always returns the same stateless factory, while get() still builds a new view model each
    // time.
    return InstanceHolder.getInstance();
  }

  public static ImageRizzAiViewModel newInstance() {
    return new ImageRizzAiViewModel();
  }

  public static final class InstanceHolder {
    public static final ImageRizzAiViewModelFactory INSTANCE = new ImageRizzAiViewModelFactory();

    public static ImageRizzAiViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
