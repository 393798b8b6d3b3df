// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the array type backed by a Java ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
  private final List<Object> values = new ArrayList<>();

  @Override public int size() { return values.size(); }

  @Override public String getString(int index) { return (String) values.get(index); }

  @Override public void pushString(String value) { values.add(value); }

  @Override public void pushDouble(double value) { values.add(value); }

  @Override public void pushMap(ReadableMap value) { values.add(value); }

  @Override public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : values) result.add(Arguments.toJava(value));
    return result;
  }

  @Override public String toString() { return toArrayList().toString(); }
}
