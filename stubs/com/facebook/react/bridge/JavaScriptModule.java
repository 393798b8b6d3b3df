// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// marker of the JS-side modules native code calls into.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
