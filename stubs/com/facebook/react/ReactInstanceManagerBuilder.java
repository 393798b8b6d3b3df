// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// builder of the stand-in manager.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.common.LifecycleState;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
  private Application application;
  private String jsBundleFile;
  private final List<ReactPackage> packages = new ArrayList<>();
  private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;

  public ReactInstanceManagerBuilder setApplication(Application application) {
    this.application = application;
    return this;
  }

  public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
    this.jsBundleFile = jsBundleFile;
    return this;
  }

  public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
    return this;
  }

  public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
    packages.addAll(reactPackages);
    return this;
  }

  public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
    return this;
  }

  public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
    this.initialLifecycleState = state;
    return this;
  }

  public ReactInstanceManager build() {
    if (application == null) throw new IllegalStateException("Application property has not been set");
    return new ReactInstanceManager(application, jsBundleFile, packages, initialLifecycleState);
  }
}
