/*
 * Holds the settings for building an OkHttp client: base URL, interceptor lists, redirect and
 * retry flags, timeouts, and optional TLS socket factory, trust manager and certificate streams.
 * Its var fields and ArrayList lists let a caller fill it in after construction.
 */
package app.http2

import java.io.InputStream
import java.util.concurrent.ExecutorService

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor

/**
 * As a data class, copy and equals reuse or compare the list references rather than copying their
 * contents.
 */
data class HttpConfig(
    var debugEnable: Boolean = false,
    var baseUrl: String? = null,
    val interceptors: ArrayList<Interceptor> = ArrayList(),
    val networkInterceptors: ArrayList<Interceptor> = ArrayList(),
    var followSslRedirects: Boolean = false,
    var followRedirects: Boolean = false,
    var retryOnConnectionFailure: Boolean = false,
    val executorService: ExecutorService? = null,
    var connectTimeout: Int = 30,
    var readTimeout: Int = 30,
    var writeTimeout: Int = 30,
    var callFactory: Call.Factory? = null,

    /**
     * HTTPS证书配置
     */
    var sslSocketFactory: SSLSocketFactory? = null,
    var x509TrustManager: X509TrustManager? = null,
    val certs: ArrayList<InputStream> = ArrayList(),
    var eventListener: EventListener? = null,
)
