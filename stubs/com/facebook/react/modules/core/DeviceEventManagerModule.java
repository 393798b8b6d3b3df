// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// the device event emitter records every event native code sends to JS, in order, so a JS peer (or a test)
// can read them.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import java.util.ArrayList;
import java.util.List;

public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {}

  public static class RCTDeviceEventEmitter implements JavaScriptModule {
    public static final class Event {
      public final String name;
      public final Object data;

      Event(String name, Object data) {
        this.name = name;
        this.data = data;
      }
    }

    private final List<Event> events = new ArrayList<>();

    public synchronized void emit(String eventName, Object data) {
      events.add(new Event(eventName, data));
    }

    public synchronized List<Event> getEvents() {
      return new ArrayList<>(events);
    }
  }
}
