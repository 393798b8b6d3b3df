package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;

import java.util.Map;

/** DRouter's interceptor table for this app (plugin form): the app declares no @Interceptor. */
public class InterceptorLoader extends MetaLoader {

  @Override
  public void load(Map data) {
  }
}
