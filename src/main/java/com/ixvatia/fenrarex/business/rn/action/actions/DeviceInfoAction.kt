/*
 * Answers a bridge action with one map of app, build, language, time zone and device facts, passed
 * to the success callback from a coroutine on the main dispatcher, so the reply arrives after
 * handle returns. The failed callback is never called here. buildUserAgent supplies the deviceUA
 * value from the version name, version code and SDK level.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.fenrarex.utils.TestDeviceIdProvider
import app.core.ApiEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import bridge.ActionHandler
import bridge.ActionModel
import java.util.TimeZone

class DeviceInfoAction : ActionHandler {
    override fun handle(
        message: Map<String, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        MainScope().launch(Dispatchers.Main) {
            // Keys appVersion, appVersionName and appBuilderNumber all carry the version name, and
            // both language keys carry the same code. timeZoneSecFromCMT is the raw offset in
            // whole seconds without daylight saving, e.g. UTC+8 gives 28800000 ms / 1000 = 28800.
            success?.invoke(
                mapOf(
                    "appName" to StringUtils.getString(R.string.app_name),
                    "serverType" to ApiEnvironment.getEnvIndex(),
                    "serviceAppName" to "fenrarex",
                    "serviceClientName" to "fenrarex",

                    "appVersion" to AppUtils.getAppVersionName(),
                    "appVersionName" to AppUtils.getAppVersionName(),
                    "appBuilderNumber" to AppUtils.getAppVersionName(),
                    "appVersionCode" to AppUtils.getAppVersionCode(),

                    "appPackagename" to AppUtils.getAppPackageName(),

                    "deviceId" to TestDeviceIdProvider.getDeviceId(),

                    "currentLanguage" to LanguageUtils.getLanguageCode(),
                    "currentLanguageCode" to LanguageUtils.getLanguageCode(),

                    "timeZone" to TimeZone.getDefault().id,
                    "timeZoneSecFromCMT" to (TimeZone.getDefault().rawOffset / 1000),

                    "deviceUA" to buildUserAgent(),
                    "developerMode" to BaseApp.debug

                )
            )
        }
    }

    /**
     * Builds "fenrarex/<version name>/<appVer> (Android <API level>)". The Android part is SDK_INT,
     * for example "Android 34", not the release number.
     */
    private fun buildUserAgent(): String {
        // Example: version name "2.1.0" and version code 35 on API level 34 give
        // "fenrarex/2.1.0/35 (Android 34)".
        val appVer:Int = AppUtils.getAppVersionCode()
        val appVerName:String = AppUtils.getAppVersionName()
        val phoneVer:String =
            "Android " + android.os.Build.VERSION.SDK_INT
        return  "fenrarex" + "/" + appVerName + "/" + appVer + " (" + phoneVer + ")"

    }
}
