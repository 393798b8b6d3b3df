// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// marks a module method callable from JS.
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
  boolean isBlockingSynchronousMethod() default false;
}
