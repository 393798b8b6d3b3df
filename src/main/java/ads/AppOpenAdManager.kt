package ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import timber.log.Timber

/** Manages app open ads.  */
class AppOpenAdManager {
    var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    var isShowing = false

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.  */
    private var loadTime: Long = 0

    /** Check if ad exists and can be shown.  */
    val isAdAvailable: Boolean
        get() = appOpenAd != null && wasLoadedWithin(4)

    /** Request an ad.  */
    fun loadAd(context: Context) {
        // Do not load ad if there is an unused ad or one is already loading.
        val appOpenAdUnit = MobileAdsManager.getAppOpenAdId() ?: return

        // An ad counts as available only while it is held and was loaded under 4 hours ago, and
        // isLoading blocks a second request while one is still pending.
        if ((isAdAvailable) || isLoading) {
            return
        }
        // Both load callbacks reset this flag, so a failed request does not block later ones.
        isLoading = true
        val request: AdRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            appOpenAdUnit,
            request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    this@AppOpenAdManager.appOpenAd = ad
                    isLoading = false
                    // The expiry check in wasLoadedWithin measures from this moment, so it is set
                    // only when a load succeeds.
                    loadTime = Date().time
                    Timber.d("onAdLoaded. ")
                    Timber.d("adapter class name: ${ad.responseInfo.mediationAdapterClassName}")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                    val message = loadAdError.message
                    if (!message.isNullOrBlank()) {
                        Timber.d(message)
                    }
                }
            })
    }

    /** Utility method to check if ad was loaded less than n hours ago.  */
    fun wasLoadedWithin(hours: Long): Boolean {
        // For example, an ad loaded 5 hours ago gives 18,000,000 ms, which is not below 4 ×
        // 3,600,000 = 14,400,000, so the check returns false.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * hours
    }

    interface AppOpenAdStateListener {
        fun onStateChanged(showing: Boolean)
    }

    /** Shows the ad if one isn't already showing.  */
    fun showAdIfAvailable(
        activity: Activity
    ) {
        showAd(activity, EmptyOnShowAdCompleteListener());
    }

    fun showAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowing) {
            Timber.d("The app open ad is already showing.")
            return
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable) {
            Timber.d("The app open ad is not ready yet.")
            // The listener is told to continue right away instead of waiting for the load started
            // on the next line.
            onShowAdCompleteListener.onComplete()
            loadAd(activity)
            return
        }

        Timber.d("Will show ad.")
        // The callback is attached before show so that dismissal or failure clears the ad and the
        // showing flag.
        appOpenAd?.setFullScreenContentCallback(
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null
                    isShowing = false
                    Timber.d("onAdDismissedFullScreenContent.")
                    onShowAdCompleteListener.onComplete()
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    isShowing = false
                    val message = adError.message
                    if (!message.isNullOrBlank()) {
                        Timber.d(message)
                    }
                    onShowAdCompleteListener.onComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    Timber.d("onAdShowedFullScreenContent.")
                }
            })
        // This is set before show, so a second call made while the ad is on screen returns early.
        // Only the dismissal and failure callbacks reset it.
        isShowing = true
        appOpenAd?.show(activity)
    }

    class EmptyOnShowAdCompleteListener : OnShowAdCompleteListener {
        override fun onComplete() {}
    }
}
