/*
 * Configures and starts the AppLog analytics SDK on each call. It sets the reporting domain and
 * the A/B test config endpoint, and turns off auto-start and auto-tracking. It enables SDK logging
 * only when debug is true, and turns on encrypted, compressed uploads before init and start.
 */
package com.ixvatia.fenrarex.business.utils

import android.app.Application
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig

object AnalyticsInitializer {

    fun init(
        application: Application,
        debug: Boolean,
        channel: String = "main",
        appId: String = "YOUR_APPLOG_APP_ID",
        version: Int
    ) {
        val cfg = InitConfig(appId, channel).apply {
            setUriConfig(UriConfig.createByDomain("https://gator.volces.com", null))
            setAutoStart(false)
            setAutoTrackEnabled(false)
            setLogEnable(debug)
            uriConfig.setAbUri("https://tab.volces.com/service/2/abtest_config/")
            setAbEnable(true)
            clearABCacheOnUserChange(true)
        }
        AppLog.setEncryptAndCompress(true)
        AppLog.init(application, cfg)
        AppLog.start()
    }
}
