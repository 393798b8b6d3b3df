package remoteconfig

import app.core.RemoteConfigManager
import org.json.JSONException
import org.json.JSONObject

class FirebaseConfigSource : ConfigSource {
    companion object {

        fun register() {
            val config = FirebaseConfigSource()
            // The default priority -1 puts this ahead of sources registered at 0.
            CompositeConfigSource.getInstance().register(config)
            RemoteConfigManager.instance.init(config)
        }
    }

    // Implement the id property
    override val id: String
        get() = this.toString()

    override var listener: ((String) -> Unit)?
        get() = null
        set(value) {}

    override val version: String = "0.0.1"

    override fun get(key: String): Any? {
        val remoteValue = RemoteConfigManager.instance.getRemoteConfig().getString(key)
        // An empty string counts as absent, so the composite moves on to the next key or source.
        if (remoteValue.isEmpty()) return null

        // Try to parse the value as JSON, then as Int, Double or Boolean
        return try {
            // Order matters: a JSON object is tried first, then Int before Double, so "3" stays an
            // Int while "3.5" becomes a Double. "TRUE" becomes true, and anything else stays a
            // String.
            JSONObject(remoteValue)
        } catch (e: JSONException) {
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
        val configValues = RemoteConfigManager.instance.getRemoteConfig()
        val actualPrefix = prefix ?: ""
        val filteredKeys = configValues.getAll()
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
