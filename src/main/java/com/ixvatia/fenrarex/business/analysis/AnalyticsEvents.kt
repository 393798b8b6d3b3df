package com.ixvatia.fenrarex.business.analysis

/**
 * The member set the SDK reporters (Firebase, TikTok, Facebook) implement. AnalysisManager takes
 * them through AnalyticsEventsReporter, which maps AnalyticsReporter calls onto these.
 */
interface AnalyticsEvents {

    object EventLogger {
        /**
         * Fills defaults chosen by mask. Bit 2 replaces properties with null and bit 4 replaces
         * sendNow with false; no bit touches eventName, so it is always passed. For example, mask
         * 6 calls trackEvent(eventName, null, false). A non-null marker always throws before
         * anything is tracked.
         */
        @JvmStatic
        fun trackEventDefault(events: AnalyticsEvents, eventName: String, properties: Map<String, Any?>?, sendNow: Boolean, mask: Int, marker: Any?) {
            if (marker != null) {
                throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: report")
            }
            events.trackEvent(eventName, if ((mask and 2) != 0) null else properties, if ((mask and 4) != 0) false else sendNow)
        }
    }

    var propertiesProvider: (() -> Map<String, Any?>)?

    val id: String

    val version: String

    fun trackEvent(key: String, parameters: Map<String, Any?>?, recordOnce: Boolean)

    fun trackWithParams(key: String, parameters: Map<String, Any>?)

    fun trackPageView(url: String, parameters: Any?)

    fun setUserId(userId: String)

    fun logout()

    fun setUserProperty(value: String, name: String)

    fun getDefaultProperties(): Map<String, Any?>?
}
