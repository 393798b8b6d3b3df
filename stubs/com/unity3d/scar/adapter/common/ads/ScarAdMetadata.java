// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: a loaded ad that can be shown.
package com.unity3d.scar.adapter.common.ads;

import android.app.Activity;

public interface ScarAdMetadata {
    void show(Activity activity);
}
