/*
 * Serves the ChatbotViewModel key string as a Dagger Factory<String>. get() and key() both read
 * provideKey(), and create() returns one shared instance.
 */
package com.ixvatia.fenrarex.business.vm;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@dagger.internal.ScopeMetadata
public final class ChatbotViewModelKeys implements dagger.internal.Factory<String> {
  @Override
  public String get() {
    return key();
  }

  public static ChatbotViewModelKeys create() {
    return InstanceHolder.getInstance();
  }

  public static String key() {
    // checkNotNullFromProvides throws a NullPointerException if provideKey() yields null, so
    // callers never receive a null key.
    return dagger.internal.Preconditions.checkNotNullFromProvides(ChatbotViewModelHiltModules.ChatbotViewModelKeyModule.provideKey());
  }

  public static final class InstanceHolder {
    public static final ChatbotViewModelKeys INSTANCE = new ChatbotViewModelKeys();

    public static ChatbotViewModelKeys getInstance() {
      return INSTANCE;
    }
  }
}
