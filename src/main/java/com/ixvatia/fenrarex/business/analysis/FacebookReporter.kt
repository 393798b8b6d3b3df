/*
 * Forwards analytics events, user id changes and logout to the Facebook SDK through
 * AppEventsLogger. The companion init registers an instance with AnalysisManager and activates app
 * events when the SDK is not yet initialized.
 */
package com.ixvatia.fenrarex.business.analysis

import android.app.Application
import androidx.core.os.bundleOf
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.ixvatia.base.mvvm.BaseApp
import timber.log.Timber

class FacebookReporter : AnalyticsEvents {
    companion object {
        fun init(application: Application) {
            // Registration comes before the activation check, so it happens even when activation
            // is skipped.
            AnalysisManager.getInstance().addReporter(FacebookReporter())
            Timber.v("facebook init")
            if (!FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(application)
            }
        }
    }

    override var propertiesProvider: (() -> Map<String, Any?>)? = null

    /**
     * Built on first use from BaseApp's instance.
     */
    val logger by lazy { AppEventsLogger.newLogger(BaseApp.requireInstance()) }

    override fun trackEvent(key: String, parameters: Map<String, Any?>?, recordOnce: Boolean) {
        // The event is logged once per parameter, each time carrying that single parameter
        parameters.orEmpty().forEach { (name, value) ->
            logger.logEvent(key, bundleOf(name to value))
        }
        Timber.tag("ANALYSIS_REPORTER").v("facebook report  key = $key")
    }

    override fun trackPageView(url: String, parameters: Any?) {

    }

    override fun setUserId(userId: String) {
        AppEventsLogger.setUserID(userId)
    }

    override fun logout() {
        AppEventsLogger.clearUserID()
    }

    override fun setUserProperty(value: String, name: String) {

    }


    override fun getDefaultProperties(): Map<String, Any?>? {
        return linkedMapOf()
    }

    override val id: String
        get() = toString()
    override val version: String
        get() = FacebookSdk.getSdkVersion()

    override fun trackWithParams(key: String, parameters: Map<String, Any>?) {

    }
}
