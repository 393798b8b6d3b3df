// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// names a native module.
package com.facebook.react.module.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactModule {
  String name();
}
