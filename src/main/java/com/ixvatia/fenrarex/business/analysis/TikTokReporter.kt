/*
 * Reports events and login state to the TikTok Business SDK as an AnalysisManager reporter. The
 * companion init registers an instance, builds the config from the two app ids and installs a
 * crash listener. It then initializes the SDK and starts tracking.
 */
package com.ixvatia.fenrarex.business.analysis

import android.app.Application
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.TTBaseEvent
import timber.log.Timber

class TikTokReporter : AnalyticsEvents {
    companion object {
        fun init(application: Application, appId: String = "", tiktokAppId: String) {
            AnalysisManager.getInstance().addReporter(TikTokReporter())
            Timber.v("start tiktok init")
            // Initialize SDK
            val config = TikTokBusinessSdk.TTConfig(application)
                .setAppId(appId)
                .setTTAppId(tiktokAppId)

            // The crash listener and both init callbacks only write to the log, so init returns
            // without passing the outcome to its caller.
            TikTokBusinessSdk.setOnCrashListener(object : TikTokBusinessSdk.CrashListener {
                override fun onCrash(thread: Thread?, throwable: Throwable?) {
                    Timber.v("crash ${throwable?.message} thread = $thread")
                }
            })

            // initializeSdk reports its outcome through the callback, and startTrack below is
            // called right after it returns rather than from success.
            TikTokBusinessSdk.initializeSdk(config, object : TikTokBusinessSdk.TTInitCallback {
                override fun fail(code: Int, msg: String?) {
                    Timber.v("tiktok 初始化失败 code = $code, msg = ${msg}")

                }

                override fun success() {
                    Timber.v("tiktok 初始化成功")
                }
            })

            // Start Track
            TikTokBusinessSdk.startTrack()

        }
    }

    override var propertiesProvider: (() -> Map<String, Any?>)? = null

    override fun trackEvent(key: String, parameters: Map<String, Any?>?, recordOnce: Boolean) {
        //TODO recordOnce 未去处理
        val params = parameters.orEmpty().toMutableMap()
        // Each entry, null values included, is added as a property on a builder named by the event
        // key; an empty map yields an event with no properties.
        val builder= TTBaseEvent.newBuilder(key)
        for (mutableEntry in params) {
            builder.addProperty(mutableEntry.key, mutableEntry.value)
        }
        val ttBaseEvent = builder.build()
        Timber.tag("ANALYSIS_REPORTER").v("tiktok report  key = $key")
        TikTokBusinessSdk.trackTTEvent(ttBaseEvent)
    }

    override fun trackWithParams(key: String, parameters: Map<String, Any>?) {

    }


    override fun trackPageView(url: String, parameters: Any?) {

    }

    override fun setUserId(userId: String) {
        // Only the user id is passed to identify; the other three identity arguments are left
        // null.
        TikTokBusinessSdk.identify(userId, null, null, null)
    }

    override fun logout() {
        TikTokBusinessSdk.logout()
    }

    override fun setUserProperty(value: String, name: String) {

    }

    override fun getDefaultProperties(): Map<String, Any?>? {
        return linkedMapOf()
    }

    override val id: String
        get() = toString()
    override val version: String
        get() = TikTokBusinessSdk.getApiAvailableVersion()
}
