// Stand-in for the Unity Ads SDK's MetaData (an ad network, not served by Maven Central): values
// set are kept per instance and become visible in committed() after commit().
package com.unity3d.ads.metadata

import android.content.Context

class MetaData(private val context: Context) {
    private val values = LinkedHashMap<String, Any?>()

    fun set(key: String, value: Any?): Boolean {
        values[key] = value
        return true
    }

    fun commit() {
        committed.putAll(values)
    }

    companion object {
        @JvmStatic
        val committed: MutableMap<String, Any?> = LinkedHashMap()
    }
}
