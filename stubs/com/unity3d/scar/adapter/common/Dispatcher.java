// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: runs the adapter's work on the main thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class Dispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
