/*
 * Initializes Google Mobile Ads once, reads ad unit ids from a remote config service, loads and
 * shows rewarded ads, and forwards app open ad calls to an AppOpenAdManager. In the rewarded flow,
 * loadRewardedAd stores the caller's listener and sends a request with mediation extras. The load
 * callback then keeps the ad and attaches the shared full-screen callback, showRewardedAd shows
 * it, and the dismiss callback reports any reward and drops the ad. The nested callback classes
 * share rewardedAd, rewardEarned and loadStateListener with the object.
 * setAdmobRemoteConfigService must run before ids resolve from config, and initAppOpenAdManager
 * must run before the app open delegates.
 */
package ads

import adconfig.AdRemoteConfigService
import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.blankj.utilcode.util.ActivityUtils
import com.google.ads.mediation.applovin.AppLovinMediationAdapter
import com.google.ads.mediation.facebook.FacebookMediationAdapter
import com.google.ads.mediation.unity.UnityAdapter
import com.google.ads.mediation.unity.UnityMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import timber.log.Timber

/**
 * Manages MobileAds initialization, rewarded ads and app open ads.
 */
object MobileAdsManager {

    /**
     * onResult gets null after a successful load and the error when loading or showing fails; in
     * the shown code onReward is only called with an empty type and zero amount.
     */
    interface RewardedAdCallback{
        fun onResult(adError: AdError?)

        fun onReward(rewardType: String, rewardAmount: Int)
    }

    const val TAG = "MobileAdsManagerTAG"

    /**
     * Holds the last loaded rewarded ad until it is dismissed or fails to show.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Set by the show listener and read by the dismiss callback, which reports the reward only
     * after the ad closes.
     */
    private var rewardEarned = false
    private val fullScreenCallback = RewardedFullScreenCallback()
    private val rewardedLoadCallback = RewardedLoadCallback()

    /**
     * Calling the app open delegates below before initAppOpenAdManager throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appOpenAdManager: AppOpenAdManager


    /**
     * While this is null, getAppOpenAdId returns null and the rewarded unit id falls back to the
     * placeholder string.
     */
    private var remoteConfigService: AdRemoteConfigService? = null

    /**
     * Returns null when there is no service, the key is missing, or reading the config throws;
     * AppOpenAdManager.loadAd then skips loading.
     */
    fun getAppOpenAdId(): String? {
        return try {
            val cfg = remoteConfigService?.getConfigValues()
            return cfg?.get("uni_app_open")?.toString()
        } catch (e: Exception){
            null
        }
    }

    fun setAdmobRemoteConfigService(admobRemoteConfigService: AdRemoteConfigService) {
        remoteConfigService = admobRemoteConfigService
    }

    fun initAppOpenAdManager(){
        appOpenAdManager = AppOpenAdManager()
    }

    fun isAppOpenAdShowing() :Boolean {
        return appOpenAdManager.isShowing
    }

    fun loadAppOpenAd(activity: Activity){
        appOpenAdManager.loadAd(activity)
    }

    fun showAppOpenAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        appOpenAdManager.showAd(activity, onShowAdCompleteListener)
    }

    /**
     * Set as soon as MobileAds.initialize returns, not when its completion callback runs, so a
     * second call is a no-op even while initialization is still running; if initialize throws, the
     * flag stays false and the next call retries.
     */
    private var initialized = false
    fun initialize(activity: Activity) {
        try {
            if (initialized) return
            MobileAds.initialize(activity) { initializationState ->
                val statusMap = initializationState.adapterStatusMap
                // Runs on completion and logs the status and latency of each mediation adapter.
                for (adapterClass in statusMap.keys) {
                    val status = statusMap[adapterClass]!!
                    Timber.d("Adapter name: $adapterClass , Description: ${status.description}, latency:${status.latency}")
                }
            }
            initialized = true
        } catch (e: Exception) { // Initialization errors are ignored.
        }
    }

    private var loadStateListener: RewardedAdCallback? = null
    /**
     * Besides returning the id, this initializes ads if needed and replaces the stored listener,
     * so all later load and show callbacks go to the most recent caller.
     */
    fun getRewardedAdUnitId(listener: RewardedAdCallback): String {
        Timber.d("isInit = $initialized")
        if (!initialized) {
            initialize(ActivityUtils.getTopActivity())
        }
        Timber.d("MobileAds.getInitializationStatus() = ${MobileAds.getInitializationStatus()}")

        loadStateListener = listener
        return try {
            val cfg = MobileAdsManager.remoteConfigService?.getConfigValues()
            return cfg?.get("uni_adward_coin_task")?.toString() ?: "YOUR_REWARDED_AD_UNIT_ID"
        } catch (e: Exception) {
            "YOUR_REWARDED_AD_UNIT_ID"
        }
    }

    /**
     * The AppLovin setup is wrapped in its own try, so if it throws, the request still goes out
     * without the AppLovin extras bundle.
     */
    fun loadRewardedAd(loadState: RewardedAdCallback) {
        val adUnitId = getRewardedAdUnitId(loadState)
        Timber.d("coinAdid = $adUnitId")
        val builder = AdManagerAdRequest.Builder()
        try {
            val settings = AppLovinSdkSettings(ActivityUtils.getTopActivity())
            settings.setVerboseLogging(true)

            AppLovinSdk.getInstance("YOUR_APPLOVIN_SDK_KEY", settings, ActivityUtils.getTopActivity()).initializeSdk()

            val extras: Bundle = AppLovinExtras.Builder().setMuteAudio(true).build()
            builder.addNetworkExtrasBundle(ApplovinAdapter::class.java, extras)
        } catch (e: Exception) {
        }
        // Empty extras bundles are added for the Unity, AppLovin and Facebook adapters; the result
        // arrives in the shared rewardedLoadCallback.
        RewardedAd.load(
            ActivityUtils.getTopActivity(),
            adUnitId,
            builder
                .addNetworkExtrasBundle(UnityAdapter::class.java, Bundle())
                .addNetworkExtrasBundle(UnityMediationAdapter::class.java, Bundle())
                .addNetworkExtrasBundle(AppLovinMediationAdapter::class.java, Bundle())
                .addNetworkExtrasBundle(FacebookMediationAdapter::class.java, Bundle())
                .build(), rewardedLoadCallback
        )
    }

    /**
     * With no loaded ad this does nothing and no callback fires; the flag is reset so a reward
     * from an earlier show is not reported again.
     */
    fun showRewardedAd(activity: Activity) {
        rewardEarned = false
        rewardedAd?.show(activity, OnUserEarnedRewardListener { rewardItem ->
            val rewardType = rewardItem.type
            val rewardAmount = rewardItem.amount
            rewardEarned = true
            Timber.tag(TAG).d("rewardedVideo onUserEarnedReward type:$rewardType, amount:$rewardAmount")
        })
    }


    class RewardedFullScreenCallback : FullScreenContentCallback() {

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                Timber.tag(TAG).d("rewardedVideo onAdFailedToShowFullScreenContent error:${error.message}")
                // Dropping the ad means a new loadRewardedAd call is needed before the next show.
                rewardedAd = null
                loadStateListener?.onResult(error)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Timber.tag(TAG).d("rewardedVideo onAdShowedFullScreenContent")
            }

            /**
             * The reward is reported here on dismissal rather than when it is earned, and the ad
             * is then cleared.
             */
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Timber.tag(TAG).d("rewardedVideo onAdDismissedFullScreenContent ${ActivityUtils.getTopActivity()}")
                if (rewardEarned) {
                    loadStateListener?.onReward("", 0)
                }
                rewardedAd = null
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Timber.tag(TAG).d("rewardedVideo onAdImpression")
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Timber.tag(TAG).d("rewardedVideo onAdClicked")
            }
    }

    class RewardedLoadCallback : RewardedAdLoadCallback() {
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            super.onAdLoaded(rewardedAd)
            Timber.tag(TAG).d("rewardedVideo onAdLoaded 1")
            Timber.d("adapter class name: ${rewardedAd.responseInfo.mediationAdapterClassName}")
            // The ad is stored and given the shared full-screen callback before the listener hears
            // of success, so a show started from onResult already has its callbacks.
            MobileAdsManager.rewardedAd = rewardedAd
            MobileAdsManager.rewardedAd?.fullScreenContentCallback = fullScreenCallback
            loadStateListener?.onResult(null)
        }

        /**
         * A failed load reports the error but leaves any previously stored ad in place.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            Timber.tag(TAG).d("rewardedVideo onAdFailedToLoad error:${adError.message} , code = ${adError.code} ${adError.domain} , all = ${adError}")
            loadStateListener?.onResult(adError)
        }

    }


}
