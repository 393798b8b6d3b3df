/*
 * Dagger factory that builds KeyboardServiceImpl with no dependencies. create hands out one shared
 * factory held by InstanceHolder, while get and newInstance both construct a new service on every
 * call.
 */
package com.ixvatia.fenrarex.function;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FunctionProviderFactory implements Factory<KeyboardServiceImpl> {
  @Override
  public KeyboardServiceImpl get() {
    return newInstance();
  }

  public static FunctionProviderFactory create() {
    return InstanceHolder.getInstance();
  }

  public static KeyboardServiceImpl newInstance() {
    return new KeyboardServiceImpl();
  }

  /**
   * The JVM builds INSTANCE when the holder class is first used.
   */
  public static final class InstanceHolder {
    public static final FunctionProviderFactory INSTANCE = new FunctionProviderFactory();

    public static FunctionProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
