// Stand-in for the AppLovin SDK's instance and settings (an ad network: not rebuilt here): keeps the
// settings and whether the SDK was initialized.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor(val sdkKey: String, val settings: AppLovinSdkSettings) {
    var isInitialized = false
        private set

    fun initializeSdk() {
        isInitialized = true
    }

    companion object {
        private val instances = HashMap<String, AppLovinSdk>()

        @JvmStatic
        fun getInstance(sdkKey: String, settings: AppLovinSdkSettings, context: Context): AppLovinSdk =
            synchronized(instances) { instances.getOrPut(sdkKey) { AppLovinSdk(sdkKey, settings) } }
    }
}

class AppLovinSdkSettings(context: Context) {
    var isVerboseLoggingEnabled = false
        private set

    fun setVerboseLogging(enabled: Boolean) {
        isVerboseLoggingEnabled = enabled
    }
}
