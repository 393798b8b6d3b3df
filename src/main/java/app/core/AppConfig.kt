/*
 * Holds app-wide settings in a mutable data class whose constructor defaults cover logging, sync,
 * service hosts, credentials, purchase defaults and SDK keys, and adds derived values read live
 * from the installed package through AppUtils. The version-name check looks up "white_name_list"
 * in CompositeConfigSource on every read, so no derived value is cached.
 */
package app.core

import com.blankj.utilcode.util.AppUtils
import com.ixvatia.base.mvvm.BaseApp
import remoteconfig.CompositeConfigSource

/**
 * Only constructor parameters take part in the generated equals, hashCode, toString and copy; the
 * body properties below do not. serviceType and logDir defaults are evaluated per construction,
 * and 10L * 1024 * 1024 gives 10,485,760, while 10 / 60.0 uses a Double literal to avoid integer
 * division, giving about 0.1667.
 */
data class AppConfig(
    var appstoreItemId: String = "",
    var mailAddress: List<String> = emptyList(),
    var bundleName: String = "main",
    var mainAppSchemes: List<String> = emptyList(),
    var disableSyncRemoteAppConfig: Boolean? = false,
    var localAgreementUrlString: String? = null,
    var localPrivacyUrlString: String? = null,
    var logDir: String? = defaultLogDir,
    var logFileMaxSize: Long = 10L * 1024 * 1024,
    var logFileAmount: Int = 10,
    var syncAppConfigInterval: Double = 10 / 60.0,
    var syncUserStatusInterval: Double = 30 / 60.0,
    var serviceType: Int = ApiEnvironment.getEnvIndex(),
    var stagingHost: String? = null,
    var devHost: String? = null,
    var prodHost: String? = null,
    var serviceClientName: String? = null,
    var serviceAppName: String? = null,
    var username: String = "",
    var secret: String = "",
    var disableHmac: Boolean? = null,
    var styles: Map<String, String> = mapOf("main" to "main"),
    var defaultVipGroupId: String? = null,
    var defaultVipGroupIdsMap: Map<String, String>? = null,
    var defaultSelectProductBillingCycle: String? = null,
    var defaultSelectProductBillingCycleMap: Map<String, String>? = null,
    var defaultVipProductIdsInGroup: List<Map<String, List<String>>>? = emptyList(),
    var defaultVipProductDiscount: Map<String, Double> = emptyMap(),
    var defaultABTestingMap: Map<String, List<String>> = emptyMap(),
    var useDeviceIdForUserId: Boolean = false,
    var bytedanceVolcAppId: String? = null,
    var bytedanceVolcAppParams: Map<String, String>? = null,
    var appsFlyerDevKey: String? = null,
    var appsFlyerAppleAppID: String? = null,
    var appInviteOneLinkID: String? = null,
    var autoRequestNotificationPermission: Boolean? = true,
    var enableSharkShowDebugView: Boolean? = true,
) {
    // True when the remote "white_name_list" holds the suffixed or the bare version name.
    val isInWhiteNameList: Boolean
        get() {
            // A missing key or a non-list value falls back to an empty list, so the property is
            // false.
            val whiteNameList = CompositeConfigSource.getInstance()
                .get("white_name_list") as? List<Any?> ?: emptyList()

            // Both version properties read the same AppUtils value, so for version name "1.2" the
            // list is checked for "1.2-1.2", then "1.2"; an empty name checks only "".
            return whiteNameList.contains(
                appVersionNameSafe + if (appVersionName2.isNotEmpty() == true) "-" + appVersionName2 else ""
            ) || whiteNameList.contains(appVersionNameSafe)
        }
    // Recomputed on every access from the running package.
    val appPackageName2: String
        get() = AppUtils.getAppPackageName()
    val appName2: String
        get() = AppUtils.getAppName()

    val appVersionName2: String
        get() = AppUtils.getAppVersionName() ?: ""

    val appVersionNameSafe: String
        get() = AppUtils.getAppVersionName() ?: ""

    val appVersionWithBuild: String
        get() {
            val versionName: String = AppUtils.getAppVersionName()
            // Debug builds append AppUtils.getAppVersionCode() in parentheses after the version name.
            return if (BaseApp.debug) "$versionName(${AppUtils.getAppVersionCode()})" else versionName
        }

    // With the default empty appstoreItemId the URL ends in "app/".
    val appStoreUrl: String
        get() = "https://apps.apple.com/cn/app/$appstoreItemId"

    companion object {
        /**
         * Supplies the logDir default, read once per AppConfig construction.
         */
        val defaultLogDir: String
            get() = "/path/to/default/log/dir"
    }
}
