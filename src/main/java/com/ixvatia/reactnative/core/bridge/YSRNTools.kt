/*
 * Native module through which JavaScript reads bundle and app details, fetches config values,
 * sends reports and crash reports, and signs data with HMAC-SHA1. Most reads are blocking
 * synchronous methods that return straight to the JS thread; report and reportCrash are
 * asynchronous and forward to BundleManager.delegate, report after adding bundle context. Signing
 * uses networkUsername and networkSecret from BundleManager.config.
 */
package com.ixvatia.reactnative.core.bridge

import android.util.Base64
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.ixvatia.reactnative.core.BundleManager
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import common.Logger

@ReactModule(name = YSRNTools.NAME)
class YSRNTools(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getBundleVersion(bundleName: String?): String {
        Logger.log("bundleName = $bundleName", tag = "bundleNameTAG")
        // A null bundleName skips the lookup, and the log then shows null.
        val bundleUpdateInfo = bundleName?.let { BundleManager.getDetail(it) }
        Logger.log(
            "bundleName = $bundleName bundleUpdateInfo = $bundleUpdateInfo",
            tag = "bundleNameTAG",
        )
        return "0.0.1"
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getConfig(key: String): String? {
        val hasKey = key.isNotEmpty()
        Logger.log("check params: key: $key is $hasKey value = ${BundleManager.delegate.getConfig(key)}")

        val result = BundleManager.delegate.getConfig(key)
        Logger.log("check params: key: $key is $hasKey value = ${BundleManager.delegate.getConfig(key)}")
        // A missing config value comes back as null.
        return result?.toString()
    }

    @ReactMethod
    fun report(key: String, params: ReadableMap?) {
        val hasKey = key.isNotEmpty()
        // A null params map becomes an empty mutable map so the bundle fields below can still be
        // added.
        val map = params?.toHashMap() ?: hashMapOf()

        val hasParam = map.isNotEmpty()
        Logger.log("check params: key is $hasKey and params is $hasParam")
        // This runs after the JS params are copied, so bundle_name, module_name and dev_mode
        // overwrite any same-named keys sent from JavaScript; a null bundle name or local version
        // becomes an empty string.
        map.putAll(
            hashMapOf(
                "bundle_name" to (BundleManager.bundleName ?: ""),
                "module_name" to (BundleManager.localVersion ?: ""),
                "dev_mode" to BundleManager.config.devMode,
            )
        )
        BundleManager.delegate.report(
            key, map
        )
    }

    @ReactMethod
    fun reportCrash(title: String, stack: String, params: ReadableMap?) {
        val hasTitle = title.isNotEmpty()
        val hasStack = stack.isNotEmpty()
        val hasParams = params?.toHashMap()?.isNotEmpty() == true
        BundleManager.delegate.reportCrash(
            title,
            stack,
            params?.toHashMap() ?: emptyMap()
        )
    }

    override fun getName(): String {
        return "YSRNTools"
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun hmacUsername(): String {
        return BundleManager.config.networkUsername
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun hmacSHA1WithData(signingData: String): String? {
        // Empty input or an empty configured secret yields null instead of a signature, so JS
        // callers must handle null.
        if (signingData.isEmpty()) {
            return null
        }
        if (BundleManager.config.networkSecret.isEmpty()) {
            return null
        }

        Logger.log("signingData = $signingData")
        return hmacSHA1WithSecret(BundleManager.config.networkSecret, signingData)
    }

    /**
     * Keys HmacSHA1 with the secret's UTF-8 bytes and signs the data's UTF-8 bytes, then returns
     * the 20-byte digest as single-line standard Base64, which is 28 characters ending in one '='.
     */
    fun hmacSHA1WithSecret(secret: String, signingData: String): String {
        val keySpec = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(keySpec)
        val rawHmac = mac.doFinal(signingData.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(rawHmac, Base64.NO_WRAP)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getEngineVersion(): String {
        return BundleManager.getAppVersionWithCode();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getAppVersion(): String {
        return try {
            val packageInfo =
                reactApplicationContext.packageManager.getPackageInfo(
                    reactApplicationContext.packageName,
                    0
                )
            // Any failure, including a missing package or a null versionName tripping !!, is
            // caught and returned as Unknown.
            packageInfo.versionName!!
        } catch (e: Exception) {
            "Unknown"
        }
    }

    @ReactMethod
    fun log(message: String, level: Int) {
        Logger.log("message = $message")
    }

    companion object {
        const val NAME = "YSRNTools"
    }
}
