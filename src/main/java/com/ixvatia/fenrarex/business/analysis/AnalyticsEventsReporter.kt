package com.ixvatia.fenrarex.business.analysis

/**
 * An SDK reporter (AnalyticsEvents) as an AnalyticsReporter: login is setUserId, a report is
 * trackEvent, a property is setUserProperty, base properties are its default properties and the
 * common params are its properties provider.
 */
class AnalyticsEventsReporter(private val events: AnalyticsEvents) : AnalyticsReporter {
    override fun login(userId: String) = events.setUserId(userId)

    override fun logout() = events.logout()

    override fun setProperty(value: String, name: String) = events.setUserProperty(value, name)

    override fun report(key: String, params: Map<String, Any>?, inActive: Boolean) =
        events.trackEvent(key, params, false)

    override fun debugReport(key: String, params: Map<String, Any>?) {}

    override fun getId(): String = events.id

    override fun getVersion(): String = events.version

    override fun openUrl(url: String, scene: Any?) = events.trackPageView(url, scene)

    @Suppress("UNCHECKED_CAST")
    override fun getBaseProperties(): Map<String, Any>? =
        events.getDefaultProperties()?.filterValues { it != null } as Map<String, Any>?

    override fun setCommonParams(commonParams: (() -> Map<String, Any>)?) {
        events.propertiesProvider = commonParams
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCommonParams(): (() -> Map<String, Any>)? =
        events.propertiesProvider as (() -> Map<String, Any>)?
}
