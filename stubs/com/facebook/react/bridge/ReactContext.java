// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the React context holds the native modules the packages created and the JS modules (the recording
// event emitter) native code sends to.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  private final Map<Class<?>, NativeModule> nativeModules = new LinkedHashMap<>();
  private final Map<Class<?>, JavaScriptModule> jsModules = new LinkedHashMap<>();

  public ReactContext(Context base) {
    super(base);
  }

  public void registerNativeModule(NativeModule module) {
    nativeModules.put(module.getClass(), module);
  }

  public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
    for (NativeModule module : nativeModules.values()) {
      if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
    }
    return null;
  }

  public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    JavaScriptModule module = jsModules.get(jsInterface);
    if (module == null) {
      try {
        module = jsInterface.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("No JS module " + jsInterface, e);
      }
      jsModules.put(jsInterface, module);
    }
    return jsInterface.cast(module);
  }
}
