// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: the handler BaseScarAdapter reports errors to.
package com.unity3d.scar.adapter.common;

public interface ErrorHandler<T> {
    void handleError(T error);
}
