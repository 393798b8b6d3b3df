// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): Maven Central serves
// it only at versions without this API (19.0.1) or without the API module it needs (25.x), and ads need
// Google's servers. An Ad Manager ad request. The stand-in serves no mediation networks, so
// their extras are taken and not kept.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
