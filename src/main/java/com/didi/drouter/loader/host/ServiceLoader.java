package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;

import java.util.Map;

/**
 * DRouter's service table for this app (plugin form). The one @Service class,
 * KeyboardServiceImpl for KeyboardHost, is entered here when the keyboard classes are in the build:
 * put(KeyboardHost.class, RouterMeta.build(RouterMeta.SERVICE).assembleService(
 * KeyboardServiceImpl.class, null, "", null, 0, 0), data).
 */
public class ServiceLoader extends MetaLoader {

  @Override
  public void load(Map data) {
  }
}
