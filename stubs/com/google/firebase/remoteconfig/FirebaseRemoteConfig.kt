// Stand-in for Firebase Remote Config: the real SDK needs the app's Firebase project keys. A working
// in-memory config: defaults come from the XML resource (or a map), and fetched values come from
// setFetchedValues (what a test or a local setting supplies); fetchAndActivate makes fetched values
// active and tells update listeners which keys changed.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig internal constructor() {
    private val defaults = LinkedHashMap<String, String>()
    private val active = LinkedHashMap<String, String>()
    private val fetched = LinkedHashMap<String, String>()
    private val listeners = mutableListOf<ConfigUpdateListener>()
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(3600)
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult<Void>(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = context().resources.getXml(resourceId)
        return setDefaultsAsync(readDefaults(parser))
    }

    fun setDefaultsAsync(values: Map<String, Any?>): Task<Void> {
        synchronized(this) {
            values.forEach { (key, value) -> if (value != null) defaults[key] = value.toString() }
        }
        return Tasks.forResult<Void>(null)
    }

    /** Values the next fetch brings (the stand-in's remote side). */
    fun setFetchedValues(values: Map<String, String>) {
        synchronized(this) { fetched.putAll(values) }
    }

    /** True when the fetch changed active values. */
    fun fetchAndActivate(): Task<Boolean> = activate()

    fun activate(): Task<Boolean> {
        val changed: Set<String>
        synchronized(this) {
            changed = fetched.filter { active[it.key] != it.value }.keys.toSet()
            active.putAll(fetched)
        }
        if (changed.isNotEmpty()) listeners.toList().forEach { it.onUpdate(ConfigUpdate(changed)) }
        return Tasks.forResult(changed.isNotEmpty())
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners.add(listener)
        return ConfigUpdateListenerRegistration { listeners.remove(listener) }
    }

    fun getValue(key: String): FirebaseRemoteConfigValue = synchronized(this) {
        active[key]?.let { FirebaseRemoteConfigValue(it, FirebaseRemoteConfigValue.SOURCE_REMOTE) }
            ?: defaults[key]?.let { FirebaseRemoteConfigValue(it, FirebaseRemoteConfigValue.SOURCE_DEFAULT) }
            ?: FirebaseRemoteConfigValue("", FirebaseRemoteConfigValue.SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(this) { (defaults.keys + active.keys).associateWith { getValue(it) } }

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val values = LinkedHashMap<String, String>()
        var key: String? = null
        var text: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> text = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) values[key] = text ?: ""
                    if (parser.name == "entry") { key = null; text = null }
                    tag = null
                }
            }
        }
        return values
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        private fun context() = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as android.app.Application
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
