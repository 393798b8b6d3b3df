// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the root view is a plain FrameLayout that shows the name of the component it hosts (and keeps its initial
// props); starting it creates the manager's context.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
  public interface ReactRootViewEventListener {
    void onAttachedToReactInstance(ReactRootView rootView);
  }

  private ReactInstanceManager reactInstanceManager;
  private String jsModuleName;
  private Bundle appProperties;
  private ReactRootViewEventListener eventListener;
  private final TextView label;

  public ReactRootView(Context context) {
    super(context);
    label = new TextView(context);
    addView(label);
  }

  public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    reactInstanceManager = manager;
    jsModuleName = moduleName;
    appProperties = initialProperties;
    label.setText(moduleName);
    manager.createReactContextInBackground();
    if (eventListener != null) eventListener.onAttachedToReactInstance(this);
  }

  public void unmountReactApplication() {
    reactInstanceManager = null;
    label.setText("");
  }

  public void setEventListener(ReactRootViewEventListener eventListener) {
    this.eventListener = eventListener;
  }

  public String getJSModuleName() { return jsModuleName; }

  public Bundle getAppProperties() { return appProperties; }

  public ReactInstanceManager getReactInstanceManager() { return reactInstanceManager; }
}
