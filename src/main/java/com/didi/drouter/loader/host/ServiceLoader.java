package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;
import com.didi.drouter.store.RouterMeta;
import com.ixvatia.fenrarex.function.KeyboardServiceImpl;

import keyboardhost.KeyboardHost;

import java.util.Map;

/**
 * DRouter's service table for this app (plugin form): the one @Service class, KeyboardServiceImpl
 * for KeyboardHost.
 */
public class ServiceLoader extends MetaLoader {

  @Override
  public void load(Map data) {
    put(KeyboardHost.class, RouterMeta.build(RouterMeta.SERVICE).assembleService(KeyboardServiceImpl.class, null, "", null, 0, 0), data);
  }
}
