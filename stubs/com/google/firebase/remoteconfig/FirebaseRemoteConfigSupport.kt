// Stand-in for the value, settings and update types of Firebase Remote Config (see
// FirebaseRemoteConfig.kt).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String, val source: Int) {
    fun asString(): String = value

    companion object {
        const val SOURCE_STATIC = 0
        const val SOURCE_DEFAULT = 1
        const val SOURCE_REMOTE = 2
    }
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 3600

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String, val code: Code = Code.UNKNOWN) : Exception(message) {
    enum class Code { UNKNOWN, CONFIG_UPDATE_STREAM_ERROR, CONFIG_UPDATE_MESSAGE_INVALID, CONFIG_UPDATE_NOT_FETCHED, CONFIG_UPDATE_UNAVAILABLE }
}
