// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// told when the React context exists.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
  void onReactContextInitialized(ReactContext context);
}
