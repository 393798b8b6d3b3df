// Stand-in for the AppLog SDK's UriConfig (see AppLog.kt): the report and A/B test addresses.
package com.bytedance.applog

class UriConfig(val domain: String?) {
    private var abUri: String? = null

    fun setAbUri(uri: String) {
        abUri = uri
    }

    fun getAbUri(): String? = abUri

    companion object {
        @JvmStatic
        fun createByDomain(domain: String?, extra: Array<String>?): UriConfig = UriConfig(domain)
    }
}
