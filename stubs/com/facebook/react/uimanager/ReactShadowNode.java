// Stand-in for React Native (com.facebook.react): the JS engine cannot run on the JVM;
// layout node of a native view (no layout engine here).
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {}
