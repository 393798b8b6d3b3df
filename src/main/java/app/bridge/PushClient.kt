package app.bridge

/**
 * The native end of the message channel to a React Native page.
 */
interface PushClient {
    fun setdown()

    val hasSetup: Boolean

    fun sendPush(event: String, data: Map<String, Any?>? = null)

    fun sendRequest(message: String, data: Map<String, Any?>?, callback: ((Map<String, Any?>?, Throwable?) -> Unit)? = null)

    /**
     * Same as the three-argument form, plus a timeout in seconds (0 waits for ever).
     */
    fun sendRequest(message: String, data: Map<String, Any?>?, timeout: Long, callback: ((Map<String, Any?>?, Throwable?) -> Unit)? = null)

    /**
     * For each call, the handler receives the method name, the data map, whether it is a push, a
     * callback taking a result map and a callback taking a Throwable.
     */
    fun setupWithSupportMethods(
        methods: Array<String>,
        call: (String, Map<String, Any?>?, Boolean, ((Map<String, Any?>?) -> Unit)?, ((Throwable) -> Unit)?) -> Unit
    )
}
