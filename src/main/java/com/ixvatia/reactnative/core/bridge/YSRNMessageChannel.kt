/*
 * Carries messages between native code and a React Native JS bundle over one device event whose
 * name is built from the module name. Every outgoing request, push and response passes through
 * sendToReact, which puts a header and a body into a WritableMap and emits it on the main thread.
 * A request keeps its completion in messageBlockMap under its message id until sendToNative
 * receives the matching JS "response" or a timeout removes it. Until the handshake in
 * checkSetupStatus succeeds, non-internal messages are queued under the mutex and replayed
 * afterwards. Native callers start the handshake polling through setupWithSupportMethods and stop
 * it through setdown, and channelWillReady sets the event name used for emitting.
 */
package com.ixvatia.reactnative.core.bridge

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.bridge.PushClient
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.FirstFrameTimer
import java.util.Collections
import java.util.concurrent.TimeoutException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import common.CodedException
import common.Logger

@ReactModule(name = YSRNMessageChannel.NAME)
class YSRNMessageChannel(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), PushClient {
    companion object {
        const val NAME = "YSRNMessageChannel"

        var channelWillReadyLiveData = MutableLiveData<String>()

        var tryUnloadModuleLiveData = MutableLiveData<String>()

        var crashModuleLiveData = MutableLiveData<String>()

        /**
         * Receives the module name through postValue each time JS calls channelDidReady.
         */
        var messageChannelDidReadyLiveData = MutableLiveData<String>()
    }

    /**
     * Names accepted for incoming requests and pushes. init seeds it with commonMethods,
     * setupWithSupportMethods adds to it, and nothing in this class removes names, so a repeated
     * name collapses into one entry.
     */
    private var allSupportMethod = mutableSetOf<String>()

    /**
     * Maps a message id to the completion of an outgoing request. Coroutines on the IO dispatcher
     * write to it, and timeout callbacks on the main thread and the response branch of
     * sendToNative read and remove from it, so the map is wrapped with synchronizedMap.
     */
    private var messageBlockMap: MutableMap<String, ((Map<String, Any?>?, Throwable?) -> Unit)?> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Header and body pairs for messages sent before hasSetup became true. It is read and written
     * only under mutex, and it is emptied after the replay.
     */
    private var needResendMessage = mutableListOf<Map<String, Any>>()
    private val mutex = Mutex()
    /**
     * Resolved on first access from the React context.
     */
    private val callableJSModules: RCTDeviceEventEmitter by lazy {
        reactContext.getJSModule(RCTDeviceEventEmitter::class.java)
    }

    /**
     * Main-thread handler that runs the handshake polling runnable.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var channelId: String = ""
    private var channelName: String? = null
    /**
     * Set by setdown so that checkSetupStatus stops sending handshakes. setupWithSupportMethods
     * and onDestroy clear it.
     */
    private var hasSetdown = false

    /**
     * Becomes true only inside the handshake completion. While it is false, sendToReact queues
     * every message that is not internal.
     */
    override var hasSetup = false;

    init {
        allSupportMethod.addAll(commonMethods())
    }

    // Handshake with JS; messages sent before it succeeds are queued in needResendMessage.
    @Synchronized
    private fun checkSetupStatus() {
        Logger.log("try check setup status: $hasSetup and $hasSetdown")
        // Once the channel is set up or set down, any queued poll is removed and no handshake is
        // sent.
        if (hasSetup || hasSetdown) {
            setupCheckRunnable?.let { handler.removeCallbacks(it) }
            return
        }

        Logger.log("send request")
        // Each poll sends a new internal request with its own id and a 10 second timeout, and the
        // internal flag lets it skip the queue. On an error, including the timeout, hasSetup stays
        // false and the next poll tries again.
        sendRequest(method = "nativeChannleHasReady", msg = mapOf(), timeout = 10L, internalRequest = true) { response, err ->
            Logger.log("receive response: $response or $err")
            if (err != null) {
                return@sendRequest
            }
            setupCheckRunnable?.let { handler.removeCallbacks(it) }
            hasSetup = true
            Logger.log("has setup!")
            Logger.log("receive and resend failed message: $needResendMessage")
            // The replay runs off the main thread under the same mutex that sendToReact uses for
            // its queue check, so no message can be added while the list is being iterated.
            MainScope().launch(Dispatchers.IO) {
                mutex.withLock {
                    needResendMessage.forEach {
                        // The header was stored as a WritableMap by createHeader, so it is read
                        // back through ReadableMap.toHashMap. An entry whose header or fields are
                        // missing or of the wrong type is skipped without being sent.
                        val header = ((it["header"] ?: return@forEach) as? ReadableMap)?.toHashMap() ?: return@forEach
                        if (header.isEmpty()) return@forEach
                        val method = header["method"] as? String ?: return@forEach
                        val type = header["type"] as? String ?: return@forEach
                        val messageId = header["message_id"] as? String ?: return@forEach
                        if (method.isEmpty() || messageId?.isEmpty() == true || type.isEmpty()) return@forEach
                        var timeout = 0L
                        if (type == "request") {
                            timeout = 0L
                        }
                        // Each message is sent again with its original id, so any completion
                        // already stored in messageBlockMap still matches the JS response. The
                        // timeout is 0, so no timeout timer is scheduled for replayed messages.
                        MainScope().launch(Dispatchers.IO) {
                            sendToReact(method, type, it["body"] as? Map<String, Any?>, messageId, timeout, false)
                        }
                    }
                    needResendMessage.clear()
                }
            }
        }
    }

    /**
     * Set by setupWithSupportMethods and cleared by setdown. For requests, the two callbacks send
     * a success response or an error response. For pushes, both callbacks are null and is_push is
     * true.
     */
    private var messageHandler: ((method: String, msg: Map<String, Any?>?, is_push: Boolean, to: ((Map<String, Any?>?) -> Unit)?, from: ((Throwable) -> Unit)?) -> Unit)? = null

    /**
     * These names are always in allSupportMethod, whatever setupWithSupportMethods later adds.
     */
    private fun commonMethods() = arrayListOf("showNativeAlert", "showNativeAlertPush")

    /**
     * For example, the module name "home" gives the event name "com.ixvatia.reactnative.home".
     */
    private fun createChannelId(name: String): String = "com.ixvatia.reactnative.$name"

    /**
     * Every outgoing message carries this header. JS echoes message_id back so that a response can
     * be matched with its stored completion.
     */
    private fun createHeader(method: String, type: String, messageId: String): WritableMap {
        val headerMap: WritableMap = WritableNativeMap()

        headerMap.putString("method", method)
        headerMap.putString("type", type)
        headerMap.putString("channel_version", "0.0.1")
        headerMap.putString("app_version", BundleManager.getVersionName(reactContext))
        headerMap.putString("sdk_version", BundleManager.getVersionWithCode(reactContext))
        headerMap.putString("message_id", messageId)

        return headerMap
    }

    /**
     * The payload is always put under "data", and a null payload becomes an empty map, so the key
     * is always present.
     */
    private fun createMessage(name: String?, msg: Map<String, Any?>?): Map<String, Any> {
        return mapOf("data" to (msg ?: emptyMap<String, Any>()))
    }

    /**
     * error_code takes the code from a CodedException and the hashCode of any other Throwable. A
     * null message becomes "".
     */
    private fun createMessage(name: String?, error: Throwable): Map<String, Any> {
        return mapOf("error_code" to ((error as? CodedException)?.code ?: error.hashCode()), "error_message" to (error.message ?: ""))
    }

    /**
     * The id is the current milliseconds followed by four random letters, so a clock value of
     * 123456 gives something like "123456aBcD".
     */
    private fun createMessageId(): String {
        val timeMillis = System.currentTimeMillis()
        val random = createRandomString(4)

        return "$timeMillis$random"
    }

    private fun createRandomString(length: Int): String {
        val charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        return (1..length)
            .map { charset[Random.nextInt(charset.length)] }
            .joinToString("")
    }

    /**
     * Converts a Kotlin map into a React WritableMap and recurses into nested maps. Lists keep
     * only their String items. Other types, Long for example, go through toString, so 5L becomes
     * "5" and a null value becomes "null". A null map gives an empty WritableMap.
     */
    private fun putValueToMap(map: Map<String, Any?>?): WritableMap {
        val writableMap = Arguments.createMap()

        map?.let {
            for ((key, value) in map) {
                val isMap = value is Map<*, *>
                Logger.log("key ----> $key; value ----> ${isMap}")
                when (value) {
                    is Int -> {
                        writableMap.putInt(key, value)
                    }
                    is String -> {
                        writableMap.putString(key, value)
                    }
                    is Boolean -> {
                        writableMap.putBoolean(key, value)
                    }
                    is Double -> {
                        writableMap.putDouble(key, value)
                    }
                    is Float -> {
                        writableMap.putDouble(key, value.toDouble())
                    }
                    is WritableMap -> {
                        writableMap.putMap(key, value)
                    }
                    is WritableArray -> {
                        writableMap.putArray(key, value)
                    }
                    is Map<*, *> -> {
                        val valueMap = value as Map<String, Any?>
                        writableMap.putMap(key, putValueToMap(valueMap))
                    }
                    is List<*> -> {
                        val arrayMap = Arguments.createArray()
                        for (item in value) {
                            if (item is String) {
                                arrayMap.pushString(item)
                            }
                        }
                        writableMap.putArray(key, arrayMap)
                    }
                    else -> {
                        writableMap.putString(key, value.toString())
                    }
                }
            }
        }

        return writableMap
    }

    /**
     * Emits through RCTDeviceEventEmitter under eventName, which is channelId for every call in
     * this class.
     */
    private fun sendEventToJS(eventName: String, par: WritableMap?) {
        Logger.log("执行发送 " + eventName + " par = " + par?.toHashMap())
        val emitter = reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        emitter.emit(eventName, par)
    }

    /**
     * Both payload and error can go into one body: msg goes under "data", and err adds error_code
     * and error_message. Responses also pass through the handshake queue, and no timeout is set
     * for them.
     */
    private fun sendResponse(messageId: String, method: String, msg: Map<String, Any?>?, err: Throwable?) {
        Logger.log("send response: $method[${messageId}]")
        if (method.isEmpty() || messageId?.isEmpty() == true) return

        val message = mutableMapOf<String, Any?>()

        msg?.let {
            message.putAll(createMessage(method, it))
        }

        err?.let {
            message.putAll(createMessage(method, it))
        }

        Logger.log("begin send response: $method[${messageId}]")
        Logger.log("begin send response detail: $message")

        MainScope().launch(Dispatchers.IO) {
            sendToReact(method, "response", message, messageId, 0L, false)
        }
    }

    /**
     * Returns the id the message was sent or queued with. Building and emitting the message happen
     * later on the main thread, so the return value does not mean that the event has been
     * delivered.
     */
    private suspend fun sendToReact(method: String, type: String, params: Map<String, Any?>?, messageId: String? = null, timeout: Long, internalRequest: Boolean = false): String {
        var messageId = messageId

        if (!internalRequest) {
            // Before the handshake, the message is queued with a header that already carries its
            // final id, and the method returns. No timeout is scheduled for a queued message.
            mutex.withLock {
                Logger.log("check setup: $method[${messageId}] -> $hasSetup")
                if (!hasSetup) {
                    messageId = messageId ?: createMessageId()
                    needResendMessage.add(mapOf(
                        "header" to createHeader(method, type, messageId!!),
                        "body" to (params ?: emptyMap<String, Any>())
                    ))
                    return messageId!!
                }
            }
        }

        // A null or empty id is replaced with a fresh one.
        messageId = messageId?.takeIf { it.isNotEmpty() } ?: createMessageId()

        val jsChecked = callableJSModules == null
        Logger.log("check callableJSModules: $method[${messageId}] -> $jsChecked")

        // Building the WritableMap and emitting it take place on the main dispatcher.
        MainScope().launch(Dispatchers.Main) {
            Logger.log("send to react: $method[${messageId}]")
            Logger.log("send to native with detail: $method[${messageId}] -> $params type = $type")
            val header = createHeader(method, type, messageId!!)
            val body = putValueToMap(params)

            val message = Arguments.createMap()
            message.putMap("header", header)
            message.putMap("body", body)
            sendEventToJS(channelId, message)
        }

        Logger.log("send to react with time out: $method[${messageId}] -> $timeout")
        // timeout is in seconds, so 10 gives a 10000 ms delay. The completion is removed before it
        // is invoked, so a response that arrives later finds no block.
        if (timeout > 0) {
            Handler(Looper.getMainLooper()).postDelayed({
                messageBlockMap[(messageId as String)]?.let { it ->
                    messageBlockMap.remove(messageId)
                    it.invoke(null, TimeoutException("Request timed out"))
                }
            }, timeout * 1000)
        }

        return messageId!!
    }

    /**
     * The self-reposting handshake poll. It is kept so that it can be removed from handler.
     */
    private var setupCheckRunnable: Runnable? = null

    /**
     * Stops the polling and detaches the handler. Messages already queued stay in
     * needResendMessage.
     */
    override fun setdown() {
        Logger.log("try setdown")
        setupCheckRunnable?.let { handler.removeCallbacks(it) }
        hasSetup = false
        hasSetdown = true
        channelName = null
        messageHandler = null
    }

    @Synchronized
    override fun setupWithSupportMethods(methods: Array<String>, messageHandler: (method: String, msg: Map<String, Any?>?, is_push: Boolean, to: ((Map<String, Any?>?) -> Unit)?, from: ((Throwable) -> Unit)?) -> Unit) {
        hasSetup = false
        hasSetdown = false
        Logger.log("try setup: hasSetup = $hasSetup and hasSetdown = $hasSetdown")
        Logger.log("add methods: $methods")
        if (methods.isNotEmpty()) {
            allSupportMethod.addAll(methods)
        }

        Logger.log("set handler: $messageHandler")
        this@YSRNMessageChannel.messageHandler = messageHandler

        setupCheckRunnable?.let { handler.removeCallbacks(it) }
        // Repeat the handshake every 100 ms until JS answers.
        setupCheckRunnable = Runnable {
            checkSetupStatus()
            handler.postDelayed(setupCheckRunnable!!, 100)
        }
        handler.postDelayed(setupCheckRunnable!!, 100)
    }

    private fun actionForCommonEvent(method: String, message_id: String, msg: Map<String, Any?>?): Boolean {
        return false;
    }

    /**
     * A blocking call, so JS receives the event name as a direct return value. It also reports the
     * stage and records the elapsed time.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun channelWillReady(moduleName: String): String {
        // The returned id is the event name JS must listen on,
        // "com.ixvatia.reactnative.<moduleName>".
        channelId = createChannelId(moduleName)
        Logger.log("messaage channel setup[begin]: $moduleName")
        BundleManager.delegate.report("ysrn_module_will_ready", null)
        FirstFrameTimer.recordElapsed("will_ready")
        return channelId
    }

    /**
     * postValue lets the LiveData be updated from the JS thread that calls this method. It returns
     * the channelId that channelWillReady set earlier.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun channelDidReady(moduleName: String): String {
        Logger.log("channelDidReady moduleName = $channelId")
        messageChannelDidReadyLiveData.postValue(moduleName)
        BundleManager.delegate.report("ysrn_module_did_ready", null)
        FirstFrameTimer.recordElapsed("did_ready")
        return channelId
    }

    override fun getName(): String {
        return NAME;
    }

    /**
     * Clears both flags, but leaves the polling runnable and the queue as they are.
     */
    fun onDestroy() {
        hasSetup = false
        hasSetdown = false
    }

    /**
     * The body is wrapped under "data". sendToReact generates the id, and no completion is stored.
     */
    override fun sendPush(method: String, msg: Map<String, Any?>?) {
        MainScope().launch(Dispatchers.IO) {
            Logger.log("send push: $method")
            val body = createMessage(method, msg)
            sendToReact(method, "push", body, null, 0L, false)
        }
    }

    /**
     * A timeout of 0 schedules no timer, so the completion is called only when a response arrives.
     */
    override fun sendRequest(method: String, msg: Map<String, Any?>?, completion: ((Map<String, Any?>?, Throwable?) -> Unit)?) {
        sendRequest(method, msg, 0L, completion)
    }

    /**
     * Entry point for all messages from JS.
     */
    @ReactMethod
    fun sendToNative(message: ReadableMap?) {
        Logger.log("check message: $message")
        message ?: return
        val header = message.getMap("header")
        Logger.log("check header: ${header == null}")
        header ?: return
        val method = header.getString("method")
        val type = header.getString("type")
        val messageId = header.getString("message_id")
        Logger.log("check method: ${method == null || method?.isEmpty() == true}")
        Logger.log("check type: ${type == null || type?.isEmpty() == true}")
        Logger.log("check messageId: ${messageId == null || messageId?.isEmpty() == true}")
        // A message without a method, type or id is dropped, and no response is sent back.
        if (method.isNullOrEmpty() || messageId.isNullOrEmpty() || type.isNullOrEmpty()) return

        val body = message.getMap("body")
        val data = body?.getMap("data")
        // error_code is read only when the key is present. A value of 0 means no error.
        val errorCode = body?.takeIf { it.hasKey("error_code") }?.getInt("error_code") ?: 0
        val errMsg = body?.getString("error_message") ?: ""
        val msg: HashMap<String, Any?>? = data?.toHashMap()

        Logger.log("type = $type errorCode = $errorCode errMsg = $errMsg")

        MainScope().launch(Dispatchers.IO) {
            when (type) {
                "request" -> {
                    Logger.log("receive request: $method[$messageId]")
                    if (actionForCommonEvent(method = (method as String), message_id = messageId as String, msg = msg as MutableMap<String, Any?>?)) {
                        Logger.log("custom: $method[$messageId]")
                        return@launch
                    }
                    // A request for a method outside allSupportMethod is answered with error code
                    // -110003.
                    if (!supportMethod(method = (method as String))) {
                        Logger.log("not support: $method[$messageId]")
                        sendResponse(messageId, method, null, CodedException(-110003, "com.ixvatia.reactnative.messagechannel.error"))
                    } else {
                        // A request whose body has no "data" map is answered with error code
                        // -110007.
                        msg ?: let {
                            Logger.log("base data type: $msg")
                            sendResponse(messageId, method, null, CodedException(-110007, "com.ixvatia.reactnative.messagechannel.error"))
                            return@launch
                        }
                        Logger.log("check messageHandler: $method[$messageId] -> ${messageHandler != null} msg = ${message.toHashMap()}")
                        // The handler receives callbacks that answer under the same message id.
                        // When no handler is set, the reply is error code -110004.
                        messageHandler?.let { handler ->
                            handler.invoke(
                                (method as String),
                                msg,
                                false,
                                {
                                    Logger.log("request success method = $method data = $msg")
                                    sendResponse(messageId, method, it, null)
                                },
                                {
                                    Logger.log("request error method = $method data = $msg")
                                    sendResponse(messageId, method, null, it)
                                });
                        } ?: sendResponse(messageId, method, null, CodedException(-110004, "com.ixvatia.reactnative.messagechannel.error"))
                    }
                }
                "push" -> {
                    // An unsupported push is also answered, with a "response" that carries error
                    // code -110003.
                    if (!supportMethod((method as String))) {
                        Logger.log("receive push not support: $method")
                        sendResponse(messageId, method, null, CodedException(-110003, "com.ixvatia.reactnative.messagechannel.error"))
                    } else {
                        msg ?: let {
                            Logger.log("base data type: $msg")
                            sendResponse(messageId, method, null, CodedException(-110007, "com.ixvatia.reactnative.messagechannel.error"))
                            return@launch
                        }
                        Logger.log("receive push: $method => $messageHandler")
                        messageHandler?.invoke((method as String), msg, true, null, null)
                    }
                }
                "response" -> {
                    // The completion is removed whether or not it is then called. A response
                    // without a "data" map or an error code is dropped, and its completion is
                    // never invoked.
                    val block = messageBlockMap[messageId as String]
                    Logger.log("receive response --->: $method[$messageId] => ${block != null}")
                    messageBlockMap.remove(messageId as String)
                    Logger.log("data ==> ${msg != null} , to = ${msg != null}")
                    if (msg == null && errorCode == 0) {
                        Logger.log("base data type: $msg")
                        return@launch
                    }
                    // A non-zero errorCode becomes a CodedException with that code, and msg is
                    // passed on with it.
                    block?.let {
                        it.invoke(msg, if (errorCode != 0) CodedException(errorCode, "com.ixvatia.reactnative.messagechannel.error") else null)
                    }
                }
            }
        }
    }

    /**
     * A blocking call so that JS can check a method before sending. It is synchronized because
     * setupWithSupportMethods adds to the same set.
     */
    @Synchronized
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun supportMethod(method: String): Boolean {
        val isSupport = allSupportMethod.contains(method)
        Logger.log("method = $method isSupport = ${isSupport.toString()}")
        return isSupport
    }

    /**
     * Copies the set into an array before pushing the names, so the returned array is a snapshot.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun supportMethods(): WritableArray {
        val array = Arguments.createArray()
        val supportArray = allSupportMethod.toTypedArray()
        for (item in supportArray) {
            array.pushString(item)
        }
        return array
    }

    /**
     * Requests from outside this class are never internal, so they wait in the queue until the
     * handshake succeeds.
     */
    override fun sendRequest(method: String, msg: Map<String, Any?>?, timeout: Long, completion: ((Map<String, Any?>?, Throwable?) -> Unit)?) {
        sendRequest(method, msg, timeout, false, completion)
    }

    /**
     * An empty method name fails at once through the completion, and nothing is sent.
     */
    private fun sendRequest(method: String, msg: Map<String, Any?>?, timeout: Long, internalRequest: Boolean, completion: ((Map<String, Any?>?, Throwable?) -> Unit)?) {
        Logger.log("send request: $method and ${completion != null}")
        if (method.isEmpty()) {
            completion?.let { it(null, Throwable("Error: Invalid method.")) }
            return
        }

        MainScope().launch(Dispatchers.IO) {
            val body = createMessage(method, msg)
            val messageId = createMessageId()
            // The completion is stored before the message is sent, keyed by the id passed to
            // sendToReact.
            messageBlockMap[messageId] = completion
            // Only checkSetupStatus passes internalRequest as true, which lets the handshake
            // bypass the queue.
            sendToReact(method, "request", body, messageId, timeout, internalRequest)
            Logger.log("begin send request: $method[${messageId}]")
            Logger.log("begin send request detail: $msg")
            if (messageId.isEmpty()) return@launch
        }
    }
}
