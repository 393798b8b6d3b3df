/*
 * Builds GMA-domain adapter errors. Each static factory pairs one ScarErrorCode with a message,
 * and most pass placement id, query id and message as parameters to AdapterError.
 * createUnsupported passes no parameters, and createSignalsError passes only the message.
 */
package com.unity3d.scar.adapter.common;

import com.unity3d.scar.adapter.common.ads.AdInfo;

/**
 * Class for creating GMA Ad specific error messages.
 */

public class GmaAdError extends AdapterError
{
    public static final String SHOW_NOT_LOADED_FORMAT = "Cannot show ad that is not loaded for placement %s";
    public static final String MISSING_QUERY_FORMAT = "Missing queryInfoMetadata for ad %s";

    /**
     * Constructor without a message.
     *
     * @param errorCode         Error code.
     * @param params            Message parameters.
     */
    public GmaAdError(ScarErrorCode errorCode, Object... params)
    {
        // Hands AdapterError a null message, so only the code and parameters describe the error.
        super(errorCode, null, params);
    }

    @Override
    public String getDomain()
    {
        // Domain reported for these errors, separating them from other adapter errors.
        return "GMA";
    }

    /**
     * Constructor.
     *
     * @param errorCode         Error code.
     * @param message           Error message.
     * @param params            Message parameters.
     */
    public GmaAdError(ScarErrorCode errorCode, String message, Object... params)
    {
        super(errorCode, message, params);
    }

    public static GmaAdError createNotLoaded(AdInfo adInfo)
    {
        // Example: placement id banner_1 gives "Cannot show ad that is not loaded for placement
        // banner_1", which is used both as the message and as the last parameter.
        String format = String.format(SHOW_NOT_LOADED_FORMAT, adInfo.getPlacementId());
        return new GmaAdError(ScarErrorCode.AD_NOT_LOADED_ERROR, format,
                adInfo.getPlacementId(),
                adInfo.getQueryId(),
                format);
    }

    public static GmaAdError createUnsupported(String message)
    {
        return new GmaAdError(ScarErrorCode.SCAR_UNSUPPORTED, message);
    }

    public static GmaAdError createLoadError(AdInfo adInfo, String errorMessage)
    {
        return new GmaAdError(ScarErrorCode.INTERNAL_LOAD_ERROR, errorMessage,
                adInfo.getPlacementId(),
                adInfo.getQueryId(),
                errorMessage);
    }

    public static GmaAdError createShowError(AdInfo adInfo, String errorMessage)
    {
        return new GmaAdError(ScarErrorCode.INTERNAL_SHOW_ERROR, errorMessage,
                adInfo.getPlacementId(),
                adInfo.getQueryId(),
                errorMessage);
    }

    /**
     * No AdInfo is involved, so no placement or query id is available to add as parameters.
     */
    public static GmaAdError createSignalsError(String errorMessage)
    {
        return new GmaAdError(ScarErrorCode.INTERNAL_SIGNALS_ERROR, errorMessage,
                errorMessage);
    }

    /**
     * Takes the ids as plain strings for callers that have no AdInfo, such as showAd when no ad is
     * stored for the placement.
     */
    public static GmaAdError createNoAdError(String placementId, String queryId, String errorMessage)
    {
        return new GmaAdError(ScarErrorCode.NO_AD_ERROR, errorMessage,
                placementId,
                queryId,
                errorMessage);
    }

    public static GmaAdError createMissingQueryInfo(AdInfo adInfo)
    {
        // Only the placement id goes into the text, though the query id is still passed as a
        // parameter.
        String format = String.format(MISSING_QUERY_FORMAT, adInfo.getPlacementId());
        return new GmaAdError(ScarErrorCode.QUERY_NOT_FOUND_ERROR, format,
                adInfo.getPlacementId(),
                adInfo.getQueryId(),
                format);
    }
}
