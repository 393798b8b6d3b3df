// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the host's default back handling, run when JS does not take the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
  void invokeDefaultOnBackPressed();
}
