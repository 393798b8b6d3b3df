// Stand-in for the AppLog SDK's InitConfig (see AppLog.kt): holds the settings the app gives it.
package com.bytedance.applog

class InitConfig(val aid: String, val channel: String) {
    var uriConfig: UriConfig = UriConfig(null)
    var isAutoStart: Boolean = true
    var isAutoTrackEnabled: Boolean = true
    var isLogEnable: Boolean = false
    var isAbEnable: Boolean = false
    var clearABCacheOnUserChange: Boolean = false
        private set

    fun clearABCacheOnUserChange(clear: Boolean) {
        clearABCacheOnUserChange = clear
    }
}
