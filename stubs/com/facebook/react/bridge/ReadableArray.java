// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// an array as JS hands it to native code.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  int size();

  String getString(int index);

  ArrayList<Object> toArrayList();
}
