// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: the listener type loadInterstitial/loadRewarded/loadBanner take.
package com.unity3d.scar.adapter.common;

public interface InterstitialCallback {
}
