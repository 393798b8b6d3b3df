// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): Maven Central serves
// it only at versions without this API (19.0.1) or without the API module it needs (25.x), and ads need
// Google's servers. Why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
