// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: an adapter error: code, message, parameters and domain.
package com.unity3d.scar.adapter.common;

public abstract class AdapterError {
    public final ScarErrorCode errorCode;
    public final String message;
    public final Object[] params;

    public AdapterError(ScarErrorCode errorCode, String message, Object... params) {
        this.errorCode = errorCode;
        this.message = message;
        this.params = params;
    }

    public abstract String getDomain();
}
