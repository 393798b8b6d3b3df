/*
 * Reports events and user identity to Firebase Analytics. trackEvent merges the provider's shared
 * properties into the event parameters and rewrites keys and null values into forms Firebase
 * accepts. It then converts the result into a Bundle with toBundle before logging it, while user
 * id and user property calls pass straight through.
 */
package com.ixvatia.fenrarex.business.analysis

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class FirebaseReporter : AnalyticsEvents {
    companion object {
        fun init() {
            AnalysisManager.getInstance().addReporter(FirebaseReporter())
        }
    }

    override var propertiesProvider: (() -> Map<String, Any?>)? = null

    /**
     * Firebase.analytics is fetched only when analytics is first read.
     */
    private val logger = lazy { Firebase.analytics }
    val analytics: FirebaseAnalytics get() = logger.value

    override fun trackEvent(key: String, parameters: Map<String, Any?>?, recordOnce: Boolean) {
        var params = parameters.orEmpty()
        // Provider entries are added last, so on a key clash the provider's value replaces the
        // event's own.
        propertiesProvider?.let { params = params + it() }
        // Dots become underscores, so "page.name" turns into "page_name".
        params = params.mapKeys {
            it.key.replace(".", "_")
        }.mapValues {
            // Nulls become empty strings, so toBundle stores them instead of skipping them.
            if (it.value == null) "" else it.value
        }
        Timber.tag("ANALYSIS_REPORTER").v("firebase report  key = $key")
        analytics.logEvent(key, params.toBundle())
    }

    override fun trackWithParams(key: String, parameters: Map<String, Any>?) {

    }

    override fun trackPageView(url: String, parameters: Any?) {

    }

    override fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }

    override fun logout() {
        analytics.setUserId(null)
    }

    override fun setUserProperty(value: String, name: String) {
        analytics.setUserProperty(name, value)
    }


    override fun getDefaultProperties(): Map<String, Any?>? = null

    override val id: String
        get() = toString()
    override val version: String
        get() = "0.0.1"

    /**
     * Values of other types are skipped, and arrays keep only their String elements, so
     * arrayOf("a", 1) is stored as ["a"].
     */
    fun Map<String, Any?>?.toBundle(): Bundle {
        val result = Bundle()
        if (this != null) {
            for ((key, value) in this) {
                when (value) {
                    is String -> result.putString(key, value)
                    is Int -> result.putInt(key, value)
                    is Long -> result.putLong(key, value)
                    is Float -> result.putFloat(key, value)
                    is Double -> result.putDouble(key, value)
                    is Boolean -> result.putBoolean(key, value)
                    is Array<*> -> result.putStringArray(key, value.filterIsInstance<String>().toTypedArray())
                    is Bundle -> result.putBundle(key, value)
                    else -> continue
                }
            }
        }
        return result
    }

}
