package remoteconfig

import app.core.RemoteConfigManager
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber
import org.json.JSONObject

class FirebaseConfigSource : ConfigSource {
    companion object {

        /** The source register() puts into CompositeConfigSource. */
        val instance: FirebaseConfigSource by lazy { FirebaseConfigSource() }

        fun register() {
            val config = instance
            // The default priority -1 puts this ahead of sources registered at 0.
            CompositeConfigSource.getInstance().register(config)
            RemoteConfigManager.instance.init(config)
        }
    }

    // Implement the id property
    override val id: String
        get() = this.toString()

    override var listener: ((String) -> Unit)? = null

    /**
     * Turns on real-time updates: RemoteConfigManager activates pushed values and tells this
     * listener each changed key.
     */
    fun addFETFThresholdChangeListener() {
        listener = { key -> Timber.v("remote config updated: $key") }
    }

    override val version: String = "0.0.1"

    override fun get(key: String): Any? {
        val remoteValue = RemoteConfigManager.instance.remoteConfig.getString(key)
        // An empty string counts as absent, so the composite moves on to the next key or source.
        if (remoteValue.isEmpty()) return null

        // Try to parse the value as JSON, then as Int, Double or Boolean
        return try {
            // Order matters: a JSON object is tried first, then Int before Double, so "3" stays an
            // Int while "3.5" becomes a Double. "TRUE" becomes true, and anything else stays a
            // String.
            JSONObject(remoteValue)
        } catch (e: JSONException) {
            // A JSON array becomes a List, which is how readers such as white_name_list take it.
            if (remoteValue.trimStart().startsWith("[")) {
                try {
                    val array = JSONArray(remoteValue)
                    return List(array.length()) { array.get(it) }
                } catch (ignored: JSONException) {
                }
            }
            // Not JSON
            try {
                return remoteValue.toInt()
            } catch (e: NumberFormatException) {
                try {
                    return remoteValue.toDouble()
                } catch (e: NumberFormatException) {
                    // Handle Boolean values from string
                    when (remoteValue.lowercase()) {
                        "true" -> true
                        "false" -> false
                        else -> remoteValue // Fallback to returning the string
                    }
                }
            }
        }

    }

    override fun getAll(prefix: String?): Map<String, List<Any?>> {
        val configValues = RemoteConfigManager.instance.remoteConfig
        val actualPrefix = prefix ?: ""
        val filteredKeys = configValues.all
            .keys
            .filter { it.startsWith(actualPrefix) }
        // Keys whose value reads as null keep an empty list rather than being dropped.
        return filteredKeys.associateWith {
            val tmpList = mutableListOf<Any?>()
            val tmpValue = get(it)
            if (tmpValue != null) {
                tmpList.add(tmpValue)
            }
            tmpList
        }
    }

    override suspend fun fetch(): String? {
        return null
    }

    override fun put(key: String, value: Any?) {
    }

}
