/*
 * Config source that joins the shared composite at priority 0 and returns null for every key, so
 * composite lookups pass over it.
 */
package remoteconfig

class StubConfigSource : ConfigSource {

    /**
     * Reading this always gives the delegate's fixed string.
     */
    val dataString by DefaultValueDelegate()

    companion object {
        /**
         * Registers a [StubConfigSource] with the [CompositeConfigSource].
         */
        fun register() {
            val stubConfigSource = StubConfigSource()
            // Priority 0 sorts after the default -1; registering another source at 0 replaces this
            // one.
            CompositeConfigSource.getInstance().register(stubConfigSource, 0)
        }
    }

    // Implement the id property
    override val id: String
        get() = TODO("Not yet implemented")

    override var listener: ((String) -> Unit)?
        get() = null
        set(value) {}

    override val version: String
        get() = TODO("Not yet implemented")

    override fun get(key: String): Any? {
        return null
    }

    override fun getAll(prefix: String?): Map<String, List<Any?>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetch(): String? {
        TODO("Not yet implemented")
    }

    override fun put(key: String, value: Any?) {
        TODO("Not yet implemented")
    }

}
