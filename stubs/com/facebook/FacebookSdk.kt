// Stand-in for the Facebook SDK core: the real one needs the app's Facebook app id and client
// token in the manifest. Reports itself as not initialised until AppEventsLogger.activateApp.
package com.facebook

object FacebookSdk {
    internal var initialized = false

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun getSdkVersion(): String = "stand-in"
}
