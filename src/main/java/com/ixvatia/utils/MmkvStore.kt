/*
 * Wraps the process-wide default MMKV store in typed put and get calls, each reading or writing
 * the one MMKV handle held in the companion object. init must run before any other call, because
 * every accessor dereferences that handle with !! and throws NullPointerException while it is
 * still null. Each single-argument getter delegates to its two-argument form with a fixed
 * fallback, so a missing key reads as "", -1, -1.0, -1f, false or an empty set.
 */
package com.ixvatia.utils

import android.app.Application
import com.tencent.mmkv.MMKV

open class MmkvStore {
    /**
     * Initializes MMKV for the app, then stores its default instance in the shared handle; it
     * returns the string that MMKV.initialize gives back and throws if that is null.
     */
    fun init(application: Application?): String {
        val initResult = MMKV.initialize(application)
        mmkv = MMKV.defaultMMKV()
        return initResult!!
    }

    fun putString(key: String, value: String): Boolean {
        return mmkv!!.encode(key, value)
    }

    fun getString(key: String): String? {
        return getString(key, "")
    }

    fun getString(key: String, defaultValue: String): String? {
        return mmkv!!.decodeString(key, defaultValue)
    }

    fun putInt(key: String, value: Int): Boolean {
        return mmkv!!.encode(key, value)
    }

    /**
     * A returned -1 cannot be told apart from a stored -1, so use containsKey or pass another
     * default when -1 is a valid value.
     */
    fun getInt(key: String): Int {
        return getInt(key, -1)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mmkv!!.decodeInt(key, defaultValue)
    }

    fun putLong(key: String, value: Long): Boolean {
        return mmkv!!.encode(key, value)
    }

    fun getLong(key: String): Long {
        return getLong(key, -1)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return mmkv!!.decodeLong(key, defaultValue)
    }

    fun putDouble(key: String, value: Double): Boolean {
        return mmkv!!.encode(key, value)
    }

    fun getDouble(key: String): Double {
        return getDouble(key, -1.0)
    }

    fun getDouble(key: String, defaultValue: Double): Double {
        return mmkv!!.decodeDouble(key, defaultValue)
    }

    fun putFloat(key: String, value: Float): Boolean {
        return mmkv!!.encode(key, value)
    }

    fun getFloat(key: String): Float {
        return getFloat(key, -1f)
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return mmkv!!.decodeFloat(key, defaultValue)
    }

    fun putBool(key: String, value: Boolean): Boolean {
        return mmkv!!.encode(key, value)
    }

    fun getBool(key: String): Boolean {
        return getBool(key, false)
    }

    fun getBool(key: String, defaultValue: Boolean): Boolean {
        return mmkv!!.decodeBool(key, defaultValue)
    }

    fun putStringSet(key: String, values: Set<String?>): Boolean {
        return mmkv!!.encode(key, values)
    }

    fun getStringSet(key: String): Set<String?>? {
        return getStringSet(key, emptySet())
    }

    fun getStringSet(key: String, defaultValue: Set<String?>): Set<String?>? {
        return mmkv!!.decodeStringSet(key, defaultValue)
    }

    fun remove(key: String) {
        mmkv!!.remove(key)
    }

    fun clearAll() {
        mmkv!!.clearAll()
    }

    fun containsKey(key: String): Boolean {
        return mmkv!!.contains(key)
    }

    val all2: Map<String, *>
        get() = mmkv!!.all

    fun getInstance(): MmkvStore {
        return instance
    }

    companion object {
        /**
         * Because this is held in the companion, every MmkvStore instance, not only the singleton,
         * shares the handle set by the last init call.
         */
        private var mmkv: MMKV? = null

        // 支持线程安全的单例
        private val lazyInstance = lazy { MmkvStore() }
        val instance: MmkvStore
            get() = lazyInstance.value

        @JvmName("sharedInstance")
        fun getInstance(): MmkvStore = instance
    }
}
