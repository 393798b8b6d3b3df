/*
 * Builds the header map sent with API requests from three sources: fixed values such as the JSON
 * accept and content types, app and device details read at call time, and optional caller values.
 * Each call fills a new HashMap, so timezone and locale reflect the moment of the call.
 */
package app.http2

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

import java.util.HashMap
import java.util.TimeZone

object ApiHeaders {
    //*** 插入header（自动附加后面的 Bearer ）
    const val HEADER_AUTHORIZATION = "x-ixvatia-authorization"
    const val HEADER_DEVICE_ID = "x-ixvatia-deviceId"

    /**
     * 构建公用Header
     */
    fun buildHeaders(
        appName: String,
        deviceId: String? = null,
        authorization: String? = null,
        channel: String? = null,
        isOversea: Int? = 0,
        userAgent: String? = null,
        oaid: String? = null,
        oaidVersion: String? = null,
        source: String? = null
    ): Map<String, String> = HashMap<String, String>().apply {
        //*** 统一接口返回都是json
        put("Accept", "application/json")
        put("Content-Type", "application/json;charset=utf-8")
        // 来源标识
        source?.let {
            put("X-ixvatia-source", it)
        }
        put("X-Ixvatia-AppName", appName)
        put("X-Ixvatia-AppVersionName", AppUtils.getAppVersionName())
        put("X-Ixvatia-AppVersionCode", AppUtils.getAppVersionCode().toString())
        put("X-Ixvatia-TimeZone", TimeZone.getDefault().id)
        put("X-Ixvatia-Platform", "android")
        put("X-Ixvatia-DeviceMode", DeviceUtils.getManufacturer() + "/" + DeviceUtils.getModel())
        put("X-Ixvatia-DeviceOS", DeviceUtils.getSDKVersionName() + "/" + DeviceUtils.getSDKVersionCode())
        put("X-Ixvatia-Locale", com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().toLanguageTag())
        channel?.let {
            put("X-Ixvatia-Channel", channel)
        }
        // Because isOversea defaults to 0, this header is sent as "0" unless the caller passes
        // null explicitly.
        isOversea?.let {
            put("X-Ixvatia-Is-Oversea", isOversea.toString())
        }
        deviceId?.let {
            put(HEADER_DEVICE_ID, deviceId)
        }
        // A null or blank token such as "  " omits the header, so "Bearer " is never sent alone.
        if (!authorization.isNullOrBlank()) {
            put(HEADER_AUTHORIZATION, "Bearer $authorization")
        }
        // Both Oaid headers are always present and hold an empty string when the value is null.
        put("X-Ixvatia-Oaid", oaid ?: "")
        put("X-Ixvatia-OaidVersion", oaidVersion ?: "")
        userAgent?.let {
            put("User-Agent", it)
        }
    }
}
