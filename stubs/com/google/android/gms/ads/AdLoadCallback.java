// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): Maven Central serves
// it only at versions without this API (19.0.1) or without the API module it needs (25.x), and ads need
// Google's servers. Told whether an ad loaded.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
