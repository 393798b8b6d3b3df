package remoteconfig

/**
 * A source of remote settings. CompositeConfigSource asks its registered sources in priority order.
 */
interface ConfigSource {
    val id: String

    /** Told the key whenever a value changes. */
    var listener: ((String) -> Unit)?

    val version: String

    fun get(key: String): Any?

    fun put(key: String, value: Any?)

    fun getAll(prefix: String?): Map<String, List<Any?>>

    suspend fun fetch(): String?
}
