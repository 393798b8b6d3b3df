/*
 * Forwards manager calls to the AppLog SDK: user id, header properties and events, with event
 * params converted to JSON. The companion's init registers a reporter with AnalysisManager and
 * then configures and starts the SDK by hand. The common-params provider is only stored here, and
 * debug reports and URL opens are not forwarded.
 */
package com.ixvatia.fenrarex.business.analysis

import android.app.Application
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import org.json.JSONObject
import timber.log.Timber

/**
 * When active is false, every event this reporter sends is marked inactive.
 */
class AppLogReporter(private val active : Boolean = false) : AnalyticsReporter {

    override fun getId(): String {
        return this.toString()
    }

    private var commonParams: (() -> Map<String, Any>)? = null

    override fun login(userId: String) {
        AppLog.setUserUniqueID(userId)
    }

    override fun logout() {
        AppLog.setUserUniqueID(null)
    }

    override fun setProperty(value: String, name: String) {
        // Each call sends a single name-value header.
        val headers = hashMapOf<String, Any>(name to value)
        AppLog.setHeaderInfo(headers)
    }

    override fun getVersion(): String {
        return AppLog.getSdkVersion()
    }

    override fun getBaseProperties(): Map<String, Any>? {
        return mutableMapOf(
            "volc_ssid" to AppLog.getSsid(),
            "volc_did" to AppLog.getDid()
        )
    }

    override fun report(key: String, params: Map<String, Any>?, inActive: Boolean) {
        val report = mutableMapOf<String, Any>()
        params?.let {
            report.putAll(it)
        }
        // Flags the event when the reporter is inactive or the caller asks; active true with
        // inActive false leaves the params as given, while active false flags every event.
        if(!active || inActive){
            report["\$inactive"] = true
        }
        Timber.tag("ANALYSIS_REPORTER").v("byte report  key = $key params = $params")
        AppLog.onEventV3(key, toJSON(report))
    }

    override fun debugReport(key: String, params: Map<String, Any>?) {

    }

    override fun setCommonParams(commonParams: (() -> Map<String, Any>)?) {
        this.commonParams = commonParams
    }

    override fun getCommonParams(): (() -> Map<String, Any>)? {
        return commonParams
    }

    override fun openUrl(url: String, from: Any?) {

    }

    // Nested maps are converted recursively; unsupported values are stored as strings
    @Suppress("UNCHECKED_CAST")
    fun toJSON(map: Map<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in map) {
            // Only these types keep their JSON type; a Long such as 5L or a Float falls to else
            // and is sent as the string 5, and a null value becomes the string null.
            when (value) {
                is String -> json.put(key, value)
                is Int -> json.put(key, value)
                is Double -> json.put(key, value)
                is Boolean -> json.put(key, value)
                is Map<*, *> -> json.put(key, toJSON(value as Map<String, Any?>))
                else -> json.put(key, value.toString())
            }
        }
        return json
    }

    companion object {

        fun init(
            application: Application,
            appId: String = "YOUR_APPLOG_APP_ID",
            active : Boolean = true,
        ) {
            val appLogReporter = AppLogReporter(active)
            // The reporter joins the manager before the SDK is configured and started.
            AnalysisManager.getInstance().addReporter(appLogReporter)
            val config = InitConfig(appId, "Goolge")
            config.uriConfig = UriConfig.createByDomain("https://gator.volces.com", null)
            config.isAutoStart = false // 改为手动发起首次sdk启动，使用AppLog.start()真正初始化SDK
            config.isAutoTrackEnabled = false
            config.isLogEnable = false
            config.uriConfig.setAbUri("https://tab.volces.com/service/2/abtest_config/")
            config.isAbEnable = true
            // Dropping cached A/B config on user change ties it to login and logout, which change
            // AppLog's user id.
            config.clearABCacheOnUserChange(true) // 可选
            AppLog.setEncryptAndCompress(true)
            AppLog.init(application, config)
            AppLog.start() // 手动发首次start
        }
    }

}
