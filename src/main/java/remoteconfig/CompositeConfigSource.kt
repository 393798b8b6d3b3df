package remoteconfig

import java.util.concurrent.ConcurrentHashMap

class CompositeConfigSource : ConfigSource {
    private val sources: ConcurrentHashMap<Int, ConfigSource> = ConcurrentHashMap()

    var prefix: String = ""

    // Implement the id property
    override val id: String
        get() = this.toString()

    /**
     * Always reads null and drops assignments.
     */
    override var listener: ((String) -> Unit)?
        get() = null
        set(value) {}

    override val version: String = "0.0.1"

    companion object {
        private val instance: CompositeConfigSource = CompositeConfigSource()
        fun getInstance(): CompositeConfigSource {
            return instance
        }
    }

    /**
     * Registers a [ConfigSource] with a specified priority.
     *
     * The [priority] determines the order in which the sources are consulted when a configuration value is requested.
     * Sources with lower priority numbers are checked first.
     *
     * @param source The [ConfigSource] to be registered.
     * @param priority The priority of the source. Lower numbers represent higher priority. Defaults to -1.
     *
     * @see ConfigSource
     * @see lookup
     */
    fun register(source: ConfigSource, priority: Int = -1) {
        // The map holds one source per priority, so registering at a priority already in use
        // replaces the earlier source.
        sources[priority] = source
    }

    /**
     * Retrieves the value associated with the specified key.
     *
     * This method queries each registered configuration source in order of priority.
     *
     * @param key The key for which to retrieve the value.
     * @return The value associated with the key, or `null` if the key is not found in any source.
     */
    override fun get(key: String): Any? = lookup(key, false)

    /**
     * Writes reach every registered source in no particular order, since the key set is not
     * sorted.
     */
    override fun put(key: String, value: Any?) {
        // Iterate through all the sources in the composite and set the key-value pair.
        sources.keys.forEach { source ->
            sources[source]?.put(key, value)
        }
    }

    /**
     * Retrieves the value associated with the specified key, considering various levels of precedence.
     *
     * The sources are consulted in order of priority. For each source this method follows a specific lookup order:
     * 1.  `fallback_key`: If fallback is enabled, this key is checked.
     * 2.  `prefix_key`: If a prefix is set, this key is checked.
     * 3.  `key`: The original key is checked.
     *
     * @param key The key for which to retrieve the value.
     * @param onlyOriginal If set to `true`, the `fallback_key` is not checked.
     * @return The value associated with the key, or `null` if not found.
     */
    private fun lookup(key: String, onlyOriginal: Boolean): Any? {
        // Sorted ascending, so the default priority -1 is consulted before 0. Within each source
        // the order is fallback_key, then prefix_key, then key. The first non-null value wins, and
        // later sources never override it.
        sources.keys.sorted().forEach { source ->
            if (!onlyOriginal && isFallbackEnabled()) {
                sources[source]?.get("fallback_$key")?.let { return@lookup it }
            }
            if (prefix.isNotEmpty()) {
                sources[source]?.get("${prefix}_$key")?.let { return@lookup it }
            }
            sources[source]?.get(key)?.let { return@lookup it }
        }
        return null
    }

    /**
     * Returns whether the `fallback` value found by [lookup] is `true`.
     */
    private fun isFallbackEnabled(): Boolean {
        // Passes onlyOriginal = true so this inner lookup skips the fallback check; otherwise
        // lookup and isFallbackEnabled would call each other forever.
        val fallbackEnabledValue = lookup("fallback", true)
        // Only a real Boolean enables fallback; a String such as "true" counts as false.
        return when (fallbackEnabledValue) {
            is Boolean -> fallbackEnabledValue
            else -> false
        }
    }

    override suspend fun fetch(): String? {
        // Do nothing for now.
        return null
    }

    /**
     * Retrieves all configurations from the composite source, optionally filtered by a prefix.
     *
     * This method aggregates configurations from all registered [ConfigSource]s in order of priority:
     * - If the composite's own `prefix` property is set, each source is first queried with that prefix
     *   joined to the given one.
     * - Each source is then queried with the given `prefix` alone.
     *
     * @param prefix An optional prefix to filter the configurations. If provided, only keys starting with this prefix
     * will be included in the result. `null` is treated as an empty string, which means no filtering.
     * @return A map where keys are the configuration keys and values are lists of corresponding values from the registered sources.
     * If a key exists in multiple sources, all its values are included in the list.
     */
    override fun getAll(prefix: String?): Map<String, List<Any?>> {

        val result: MutableMap<String, MutableList<Any?>> = mutableMapOf()
        // iterate the sources by priority, querying with the composite's prefix first, then with the given prefix
        sources.keys.toList().sorted().forEach { key ->
            if (this.prefix.isNotEmpty()) {
                // With prefix "app" and a given "ui" this queries "app_ui"; a null given prefix
                // queries "app_".
                val prefixOfPrefix = "${this.prefix}_${prefix ?: ""}"
                val prefixMapList = sources[key]?.getAll(prefixOfPrefix)
                if (prefixMapList != null) {
                    mergeInto(result, prefixMapList)
                }
            }
            val queryMapList = sources[key]?.getAll(prefix ?: "")
            if (queryMapList != null) {
                mergeInto(result, queryMapList)
            }
        }
        return result
    }

    /**
     * Appends rather than replaces, so each key's list collects values in query order: by
     * priority, with composite-prefixed results before plain ones.
     */
    private fun <T> mergeInto(
        mapA: MutableMap<String, MutableList<T>>,
        mapB: Map<String, List<T>>
    ) {
        mapB.forEach {
            val valueA = mapA[it.key] ?: mutableListOf()
            valueA.addAll(it.value)
            mapA[it.key] = valueA
        }
    }
}
