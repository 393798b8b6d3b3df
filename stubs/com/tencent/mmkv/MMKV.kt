package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library does not load on the JVM:
 * the same calls over an in-memory map per store id, kept for the life of the process. A value
 * read back as another type than it was written reads as the default, as MMKV gives no typed value
 * for it either.
 */
class MMKV private constructor() {

    private val values = ConcurrentHashMap<String, Any>()

    fun encode(key: String, value: String?): Boolean = put(key, value)
    fun encode(key: String, value: Int): Boolean = put(key, value)
    fun encode(key: String, value: Long): Boolean = put(key, value)
    fun encode(key: String, value: Double): Boolean = put(key, value)
    fun encode(key: String, value: Float): Boolean = put(key, value)
    fun encode(key: String, value: Boolean): Boolean = put(key, value)
    fun encode(key: String, value: Set<String?>?): Boolean = put(key, value?.toSet())

    fun decodeString(key: String, defaultValue: String?): String? = get(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int): Int = get(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long): Long = get(key, defaultValue)
    fun decodeDouble(key: String, defaultValue: Double): Double = get(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float): Float = get(key, defaultValue)
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = get(key, defaultValue)
    fun decodeStringSet(key: String, defaultValue: Set<String?>?): Set<String?>? = get(key, defaultValue)

    fun remove(key: String): MMKV = apply { values.remove(key) }
    fun clearAll() = values.clear()
    fun contains(key: String): Boolean = values.containsKey(key)
    val all: Map<String, *> get() = HashMap(values)

    private fun put(key: String, value: Any?): Boolean {
        if (value == null) values.remove(key) else values[key] = value
        return true
    }

    private inline fun <reified T> get(key: String, defaultValue: T): T = values[key] as? T ?: defaultValue

    companion object {
        private val stores = ConcurrentHashMap<String, MMKV>()
        private var rootDir: String? = null

        /** Returns the root folder, as MMKV does; values are not written there. */
        @JvmStatic
        fun initialize(context: Context?): String? {
            rootDir = File(context?.filesDir, "mmkv").absolutePath
            return rootDir
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            checkNotNull(rootDir) { "You should Call MMKV.initialize() first." }
            return stores.getOrPut("mmkv.default") { MMKV() }
        }
    }
}
