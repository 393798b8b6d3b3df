// Stand-in for the ByteDance/Volcengine AppLog analytics SDK (served only from the vendor's own
// repository): keeps the user id, header info and the events sent to it in memory.
package com.bytedance.applog

import android.content.Context
import org.json.JSONObject

object AppLog {
    /** Events sent through onEventV3, oldest first: (name, params). */
    @JvmStatic
    val events: MutableList<Pair<String, JSONObject?>> = mutableListOf()

    @JvmStatic
    var userUniqueId: String? = null
        private set

    private val headers = HashMap<String, Any>()
    private var started = false

    @JvmStatic
    fun init(context: Context, config: InitConfig) {}

    @JvmStatic
    fun start() {
        started = true
    }

    @JvmStatic
    fun setEncryptAndCompress(enable: Boolean) {}

    @JvmStatic
    fun setUserUniqueID(id: String?) {
        userUniqueId = id
    }

    @JvmStatic
    fun setHeaderInfo(info: HashMap<String, Any>) {
        headers.putAll(info)
    }

    @JvmStatic
    fun getSdkVersion(): String = "stand-in"

    @JvmStatic
    fun getSsid(): String = ""

    @JvmStatic
    fun getDid(): String = ""

    @JvmStatic
    fun onEventV3(event: String, params: JSONObject?) {
        events.add(event to params)
    }
}
