package com.ixvatia.fenrarex.business.vm;

@to.e_2
@to.r_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@to.s_2
public final class ChatbotViewModelKeys implements to.h_2<String> {
  @Override
  public String get() {
    return key();
  }

  public static ChatbotViewModelKeys create() {
    return InstanceHolder.getInstance();
  }

  public static String key() {
    // Reads the name from the key module, so the class name string lives in one place.
    return to.p_2.f(ChatbotViewModelHiltModules.ChatbotViewModelKeyModule.provideKey());
  }

  public static final class InstanceHolder {
    public static final ChatbotViewModelKeys INSTANCE = new ChatbotViewModelKeys();

    public static ChatbotViewModelKeys getInstance() {
      return INSTANCE;
    }
  }
}
