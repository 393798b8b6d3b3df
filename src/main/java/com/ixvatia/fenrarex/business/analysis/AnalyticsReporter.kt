package com.ixvatia.fenrarex.business.analysis

/**
 * One analytics destination. AnalysisManager is one too and fans every call out to the reporters
 * added to it.
 */
interface AnalyticsReporter {
    fun login(userId: String)
    fun logout()
    fun setProperty(value: String, name: String)
    fun report(key: String, params: Map<String, Any>?, inActive: Boolean = false)
    fun debugReport(key: String, params: Map<String, Any>?)
    fun getId(): String
    fun getVersion(): String
    fun openUrl(url: String, scene: Any?)
    fun getBaseProperties(): Map<String, Any>?
    fun setCommonParams(commonParams: (() -> Map<String, Any>)?)
    fun getCommonParams(): (() -> Map<String, Any>)?
}
