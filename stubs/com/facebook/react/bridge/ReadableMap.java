// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// a map as JS hands it to native code.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  boolean hasKey(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);

  String getString(String name);

  int getInt(String name);

  double getDouble(String name);

  boolean getBoolean(String name);

  HashMap<String, Object> toHashMap();
}
