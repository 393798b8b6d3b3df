// Stand-in for the AppLovin SDK's privacy settings (an ad network: not rebuilt here): keeps the
// consent flags the app sets.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    private var userConsent: Boolean? = null
    private var doNotSell: Boolean? = null

    @JvmStatic
    fun setHasUserConsent(consent: Boolean, context: Context) {
        userConsent = consent
    }

    @JvmStatic
    fun hasUserConsent(context: Context): Boolean = userConsent == true

    @JvmStatic
    fun setDoNotSell(value: Boolean, context: Context) {
        doNotSell = value
    }

    @JvmStatic
    fun isDoNotSell(context: Context): Boolean = doNotSell == true
}
