/*
 * Shared base for SCAR adapters: query-info and initialization calls are passed unchanged to
 * delegate. Showing looks up a stored ad by placement id and posts its display through Dispatcher.
 * delegate is null until assigned, so it must be set before getQueryInfo or initialize is called.
 * Ads must already be put in adsByPlacement, or showAd reports a no-ad error through errorHandler
 * instead.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import com.unity3d.scar.adapter.common.ads.AdRequest;
import com.unity3d.scar.adapter.common.ads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.delegate.AdCallback;
import com.unity3d.scar.adapter.common.delegate.ScarDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseScarAdapter implements ScarAdapter
{
    /**
     * Last ad chosen by showAd, set on the calling thread before the show itself is posted.
     */
    public ScarAdMetadata currentAd;

    /**
     * Ads by placement id.
     */
    public Map<String, ScarAdMetadata> adsByPlacement = new ConcurrentHashMap< String, ScarAdMetadata>();

    public ErrorHandler<AdapterError> errorHandler;

    public BaseScarAdapter(ErrorHandler<AdapterError> errorHandler)
    {
        this.errorHandler = errorHandler;
    }

    public ScarDelegate delegate;

    @Override
    public void getQueryInfo(Context context, String placement, AdRequest request, AdCallback callback)
    {
        delegate.getQueryInfo(context, placement, request, callback);
    }

    @Override
    public void initialize(Context context, boolean logEnabled, AdCallback callback)
    {
        delegate.initialize(context, logEnabled, callback);
    }

    @Override
    public void showAd(final Activity activity, String queryId, String placementId)
    {
        final ScarAdMetadata ad = adsByPlacement.get(placementId);
        if (ad == null)
        {
            String errorLog = "Could not find ad for placement '" + placementId + "'.";
            // The error carries the placement id, the query id and this text as its parameters.
            errorHandler.handleError(GmaAdError.createNoAdError(placementId, queryId, errorLog));
        }
        else
        {
            currentAd = ad;
            // The runnable shows the ad captured when posted, so a later showAd before it runs
            // does not replace the ad that gets shown.
            Dispatcher.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ad.show(activity);
                }
            });
        }
    }
}
