// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the manager loads no JS: creating the context builds the packages' native modules into a
// ReactApplicationContext (as the real one does before it runs the bundle) and tells the listeners. Back presses
// go to JS as a recorded "hardwareBackPress" event once a context exists, else to the default handler.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final Application application;
  private final String jsBundleFile;
  private final List<ReactPackage> packages;
  private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
  private ReactContext currentReactContext;
  private LifecycleState lifecycleState;
  private DefaultHardwareBackBtnHandler defaultBackButtonHandler;

  ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages, LifecycleState state) {
    this.application = application;
    this.jsBundleFile = jsBundleFile;
    this.packages = packages;
    this.lifecycleState = state;
  }

  public static ReactInstanceManagerBuilder builder() {
    return new ReactInstanceManagerBuilder();
  }

  public String getJSBundleFile() { return jsBundleFile; }

  public LifecycleState getLifecycleState() { return lifecycleState; }

  public ReactContext getCurrentReactContext() { return currentReactContext; }

  public boolean hasStartedCreatingInitialContext() { return currentReactContext != null; }

  public void createReactContextInBackground() {
    if (currentReactContext != null) return;
    ReactApplicationContext context = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        context.registerNativeModule(module);
      }
    }
    currentReactContext = context;
    for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
      listener.onReactContextInitialized(context);
    }
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
    this.defaultBackButtonHandler = defaultBackButtonHandler;
    lifecycleState = LifecycleState.RESUMED;
  }

  public void onHostPause(Activity activity) {
    lifecycleState = LifecycleState.BEFORE_RESUME;
  }

  public void onHostDestroy(Activity activity) {
    lifecycleState = LifecycleState.BEFORE_CREATE;
    defaultBackButtonHandler = null;
  }

  public void onBackPressed() {
    if (currentReactContext == null) {
      if (defaultBackButtonHandler != null) defaultBackButtonHandler.invokeDefaultOnBackPressed();
    } else {
      currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("hardwareBackPress", null);
    }
  }
}
