// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// an array native code fills for JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  void pushString(String value);

  void pushDouble(double value);

  void pushMap(ReadableMap value);
}
