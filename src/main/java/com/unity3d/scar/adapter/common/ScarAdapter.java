/*
 * Contract for an ad adapter: initialization, query info for a placement, loading interstitial,
 * rewarded or banner ads with results sent to the given callbacks, and showing an ad by query and
 * placement id.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.ads.AdInfo;
import com.unity3d.scar.adapter.common.ads.AdRequest;
import com.unity3d.scar.adapter.common.delegate.AdCallback;

public interface ScarAdapter
{
    void getQueryInfo(Context context, String placement, AdRequest request, AdCallback callback);

    void initialize(Context context, boolean logEnabled, AdCallback callback);

    void loadInterstitial(Context context, AdInfo adInfo, InterstitialCallback listener);

    void loadRewarded(Context context, AdInfo adInfo, RewardedCallback listener);

    void loadBanner(Context context, RelativeLayout parentView, AdInfo placement, int width, int height, BannerCallback listener);

    void showAd(Activity activity, String queryId, String placementId);
}
