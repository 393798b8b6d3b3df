// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: the callback passed on to the delegate.
package com.unity3d.scar.adapter.common.delegate;

public interface AdCallback {
}
