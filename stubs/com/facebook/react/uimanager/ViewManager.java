// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// a native view type JS can create (no views are created here).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode<?>> {
  public abstract String getName();
}
