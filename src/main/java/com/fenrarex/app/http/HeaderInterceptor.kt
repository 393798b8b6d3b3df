/*
 * Adds a shared set of headers to each outgoing OkHttp request but never replaces a header the
 * request already carries. intercept fills an ordered map from ApiHeaders.buildHeaders, passing it
 * the device id, the cached session token, the release flag and the user agent from
 * buildUserAgent. It then merges HttpSigner.getHeaderMap for the same request, and the chain
 * proceeds with the rebuilt request.
 */
package com.fenrarex.app.http

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.utils.TestDeviceIdProvider
import app.http2.ApiHeaders
import netauth.HttpSigner
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 为请求补充公共 header，请求中已有的 header 不会被覆盖。
 */
class HeaderInterceptor : Interceptor {

    fun buildUserAgent(): String {
        val versionCode = AppUtils.getAppVersionCode().toString()
        val versionName = AppUtils.getAppVersionName()
        val osVersion = "Android ${Build.VERSION.SDK_INT}"
        // For example, versionName 2.3.0 with code 230 on API 34 gives "fenrarex/2.3.0/230 (Android
        // 34)".
        return "fenrarex/$versionName/$versionCode ($osVersion)"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        // An insertion-ordered map, so headers are added in build order; a signer entry with the
        // same name overwrites the earlier value.
        val headers = linkedMapOf<String, String>()
        headers.putAll(
            ApiHeaders.buildHeaders(
                appName = "fenrarex",
                deviceId = TestDeviceIdProvider.getDeviceId(),
                authorization = UserSessionManager.cachedToken,
                channel = "Google",
                isOversea = if (BaseApp.releaseMode) 1 else 0,
                userAgent = buildUserAgent(),
                oaid = "",
                oaidVersion = ""
            )
        )
        // Receives the original request, so the signer never sees headers this interceptor adds.
        headers.putAll(HttpSigner.getHeaderMap(request, false))

        headers.forEach { (name, value) ->
            if (request.header(name) == null) {
                newRequest.addHeader(name, value)
            }
        }

        return chain.proceed(newRequest.build())
    }
}
