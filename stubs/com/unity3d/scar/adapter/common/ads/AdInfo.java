// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which Maven Central does not serve: the placement and query ids of an ad.
package com.unity3d.scar.adapter.common.ads;

public class AdInfo {
    private final String placementId;
    private final String queryId;

    public AdInfo(String placementId, String queryId) {
        this.placementId = placementId;
        this.queryId = queryId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getQueryId() {
        return queryId;
    }
}
