// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): Maven Central serves
// it only at versions without this API (19.0.1) or without the API module it needs (25.x), and ads need
// Google's servers. MobileAds: initializing reports this SDK ready to the completion listener on the
// main thread, as the real one does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static volatile InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        status = new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(),
                new AdapterStatus(AdapterStatus.State.READY, "stand-in", 0)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    /** Null until initialize has been called. */
    public static InitializationStatus getInitializationStatus() {
        return status;
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(0, 0, 0);
    }
}
