// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: the request passed on to the delegate for query info.
package com.unity3d.scar.adapter.common.ads;

public class AdRequest {
}
