package com.ixvatia.fenrarex.function;

import to.e_2;
import to.h_2;
import to.r_2;
import to.s_2;

@e_2
@r_2
@s_2
public final class FunctionProviderFactory implements h_2<KeyboardServiceImpl> {
  @Override
  public KeyboardServiceImpl get() {
    // Every call builds a new KeyboardServiceImpl, so this factory never shares one.
    return newInstance();
  }

  public static FunctionProviderFactory create() {
    // Always returns the same shared factory instance.
    return InstanceHolder.getInstance();
  }

  public static KeyboardServiceImpl newInstance() {
    return new KeyboardServiceImpl();
  }

  public static final class InstanceHolder {
    public static final FunctionProviderFactory INSTANCE = new FunctionProviderFactory();

    public static FunctionProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
