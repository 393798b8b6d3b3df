// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// a native module is a named object registered with the React context.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
