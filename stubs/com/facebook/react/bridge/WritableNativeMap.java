// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the map type backed by a Java LinkedHashMap instead of native memory. Numbers keep the type they were put
// with; toHashMap turns nested maps and arrays into HashMap/ArrayList.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override public boolean hasKey(String name) { return values.containsKey(name); }

  @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }

  @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }

  @Override public String getString(String name) { return (String) values.get(name); }

  /** Like the real map, a missing or null number is an error. */
  @Override public int getInt(String name) { return number(name).intValue(); }

  @Override public double getDouble(String name) { return number(name).doubleValue(); }

  @Override public boolean getBoolean(String name) {
    Object value = values.get(name);
    if (!(value instanceof Boolean)) throw new IllegalArgumentException("No boolean for key " + name);
    return (Boolean) value;
  }

  private Number number(String name) {
    Object value = values.get(name);
    if (!(value instanceof Number)) throw new IllegalArgumentException("No number for key " + name);
    return (Number) value;
  }

  @Override public void putNull(String key) { values.put(key, null); }

  @Override public void putBoolean(String key, boolean value) { values.put(key, value); }

  @Override public void putDouble(String key, double value) { values.put(key, value); }

  @Override public void putInt(String key, int value) { values.put(key, value); }

  @Override public void putString(String key, String value) { values.put(key, value); }

  @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }

  @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }

  @Override public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      result.put(entry.getKey(), Arguments.toJava(entry.getValue()));
    }
    return result;
  }

  @Override public String toString() { return toHashMap().toString(); }
}
