// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// factory of the Java-backed maps and arrays, and conversion from plain Java collections (what JS would send).
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() { return new WritableNativeMap(); }

  public static WritableArray createArray() { return new WritableNativeArray(); }

  /** Builds a map from plain Java values: nested Maps and Lists become maps and arrays. */
  @SuppressWarnings("unchecked")
  public static WritableMap makeNativeMap(Map<String, ?> map) {
    WritableMap result = createMap();
    if (map == null) return result;
    for (Map.Entry<String, ?> entry : map.entrySet()) {
      Object value = entry.getValue();
      String key = entry.getKey();
      if (value == null) result.putNull(key);
      else if (value instanceof Boolean) result.putBoolean(key, (Boolean) value);
      else if (value instanceof Integer) result.putInt(key, (Integer) value);
      else if (value instanceof Number) result.putDouble(key, ((Number) value).doubleValue());
      else if (value instanceof String) result.putString(key, (String) value);
      else if (value instanceof Map) result.putMap(key, makeNativeMap((Map<String, ?>) value));
      else if (value instanceof List) result.putArray(key, makeNativeArray((List<?>) value));
      else throw new IllegalArgumentException("Unsupported value for " + key + ": " + value);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static WritableArray makeNativeArray(List<?> list) {
    WritableNativeArray result = new WritableNativeArray();
    for (Object value : list) {
      if (value instanceof String) result.pushString((String) value);
      else if (value instanceof Number) result.pushDouble(((Number) value).doubleValue());
      else if (value instanceof Map) result.pushMap(makeNativeMap((Map<String, ?>) value));
      else throw new IllegalArgumentException("Unsupported array item: " + value);
    }
    return result;
  }

  static Object toJava(Object value) {
    if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
    if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
    return value;
  }
}
