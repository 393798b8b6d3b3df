// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: the delegate BaseScarAdapter hands query-info and initialize calls to.
package com.unity3d.scar.adapter.common.delegate;

import android.content.Context;

import com.unity3d.scar.adapter.common.ads.AdRequest;

public interface ScarDelegate {
    void getQueryInfo(Context context, String placement, AdRequest request, AdCallback callback);

    void initialize(Context context, boolean logEnabled, AdCallback callback);
}
