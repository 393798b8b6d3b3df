// Stand-in for the TikTok Business SDK's event type (see TikTokBusinessSdk.kt).
package com.tiktok.appevents.base

class TTBaseEvent private constructor(val eventName: String, val properties: Map<String, Any?>) {

    class Builder(private val eventName: String) {
        private val properties = LinkedHashMap<String, Any?>()

        fun addProperty(key: String, value: Any?) = apply { properties[key] = value }

        fun build() = TTBaseEvent(eventName, properties)
    }

    companion object {
        @JvmStatic
        fun newBuilder(eventName: String) = Builder(eventName)
    }
}
