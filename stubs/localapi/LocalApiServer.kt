package localapi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the app's own HTTP API server (the hosts in app.core.ApiEnvironment), which can't be
 * had: a small server on the JDK's HttpServer that answers the endpoints the app's services call
 * with the `{code, msg, data}` envelope (code 0 = success), `{message}` bodies on HTTP errors, and
 * all data kept in a [LocalApiState].
 *
 * Endpoints come from [RouteModule]s registered into [Routes]; a further endpoint family (a
 * streaming one too, through [Call.openStream]) is one more module using the same state, added to
 * [DEFAULT_MODULES].
 *
 * Standalone: `main [port] [host]` (defaults 8080, 127.0.0.1). In process: `LocalApiServer().start()`
 * binds a free loopback port; [baseUrl] is what the app's `fenrarex.api.baseUrl` setting takes.
 */
class LocalApiServer(
    val state: LocalApiState = LocalApiState(),
    modules: List<RouteModule> = DEFAULT_MODULES,
) {
    private val routes = Routes().also { routes -> modules.forEach { it.register(routes, state) } }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String
        get() = server!!.address.let { "http://${it.hostString}:${it.port}/" }

    fun start(port: Int = 0, host: String = "127.0.0.1"): LocalApiServer {
        val pool = Executors.newCachedThreadPool { Thread(it, "local-api").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(host, port), 0).apply {
            createContext("/") { exchange -> routes.dispatch(Call(exchange, state)) }
            this.executor = pool
            start()
        }
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    companion object {
        /** The endpoint families served by default. */
        val DEFAULT_MODULES: List<RouteModule> = listOf(AppApiRoutes, ChatRoutes, CosRoutes)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalApiServer().start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1) ?: "127.0.0.1")
            println("Local API stand-in at ${server.baseUrl} (run the app with -Dfenrarex.api.baseUrl=${server.baseUrl})")
        }
    }
}

/** A family of endpoints: adds its routes, which read and change [state]. */
fun interface RouteModule {
    fun register(routes: Routes, state: LocalApiState)
}

/** An HTTP error: answered with [status] and the body `{"message": ...}`. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

/** Method + path pattern (segments, `{name}` binds one) to handler. */
class Routes {
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Unit)

    private val routes = mutableListOf<Route>()

    fun add(method: String, pattern: String, handler: (Call) -> Unit) {
        routes += Route(method.uppercase(), split(pattern), handler)
    }

    internal fun dispatch(call: Call) {
        try {
            val path = split(call.path)
            val matching = routes.mapNotNull { route -> bind(route.segments, path)?.let { route to it } }
            val (route, params) = matching.firstOrNull { it.first.method == call.method }
                ?: throw HttpError(if (matching.isEmpty()) 404 else 405, "No ${call.method} /${call.path}")
            call.pathParams = params
            call.verifySignature()
            route.handler(call)
            if (!call.answered) throw IllegalStateException("No reply from ${call.method} /${call.path}")
        } catch (e: HttpError) {
            call.reply(e.status, mapOf("message" to e.message))
        } catch (e: JsonSyntaxException) {
            call.reply(400, mapOf("message" to "Malformed JSON body"))
        } catch (e: Exception) {
            if (!call.answered) call.reply(500, mapOf("message" to (e.message ?: e.toString())))
        } finally {
            call.exchange.close()
        }
    }

    private fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

    private fun bind(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = mutableMapOf<String, String>()
        pattern.zip(path).forEach { (p, s) ->
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = decode(s)
            else if (p != s) return null
        }
        return params
    }
}

internal fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")

/** One request and its reply. */
class Call(val exchange: HttpExchange, val state: LocalApiState) {
    val method: String = exchange.requestMethod.uppercase()

    /** The path without leading slash; repeated slashes count as one. */
    val path: String = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.joinToString("/")
    var pathParams: Map<String, String> = emptyMap()
        internal set
    var answered = false
        private set

    val query: Map<String, String> by lazy { parseForm(exchange.requestURI.rawQuery) }
    val body: String by lazy { exchange.requestBody.readBytes().decodeToString() }
    val form: Map<String, String> by lazy { parseForm(body) }
    val json: JsonObject by lazy { if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject }

    /** The server's own address as the client reached it. */
    val origin: String get() = "http://${exchange.requestHeaders.getFirst("Host")}/"

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    val token: String? get() = header("x-ixvatia-authorization")?.removePrefix("Bearer ")?.trim()

    /**
     * With signing users set in the state, API calls (paths under api/ and rest/) must carry a valid
     * HMAC-SHA1 signature of their X-Date and request line (the app's netauth.HttpSigner scheme).
     */
    internal fun verifySignature() {
        if (state.signingUsers.isEmpty() || !(path.startsWith("api/") || path.startsWith("rest/"))) return
        val fields = Regex("(\\w+)=\"([^\"]*)\"").findAll(header("Authorization").orEmpty())
            .associate { it.groupValues[1] to it.groupValues[2] }
        val secret = state.signingUsers[fields["username"]] ?: throw HttpError(401, "Request not signed by a known user")
        val query = exchange.requestURI.rawQuery?.let { "?$it" } ?: ""
        val signed = "x-date: ${header("X-Date")}\n$method ${exchange.requestURI.rawPath}$query HTTP/1.1"
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA1")) }
        if (Base64.getEncoder().encodeToString(mac.doFinal(signed.toByteArray())) != fields["signature"]) {
            throw HttpError(401, "Bad request signature")
        }
    }

    /** The signed-in user, or a 401. */
    fun user(): LocalApiState.User = state.userForToken(token) ?: throw HttpError(401, "Not signed in or session expired")

    fun ok(data: Any?) = reply(200, mapOf("code" to 0, "msg" to "", "data" to data))

    fun fail(code: Int, msg: String) = reply(200, mapOf("code" to code, "msg" to msg))

    fun reply(status: Int, json: Any) = reply(status, "application/json;charset=utf-8", GSON.toJson(json).toByteArray())

    fun reply(status: Int, contentType: String, bytes: ByteArray) {
        answered = true
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    /** Starts a 200 reply of unknown length (e.g. `text/event-stream`) written as it goes. */
    fun openStream(contentType: String = "text/event-stream"): OutputStream {
        answered = true
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.responseHeaders.set("Cache-Control", "no-cache")
        exchange.sendResponseHeaders(200, 0)
        return exchange.responseBody
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
        }

    companion object {
        val GSON = Gson()
    }
}
