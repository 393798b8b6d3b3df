package okhttp3.okhttploginterceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Logs each call through Timber (tag "okhttp") while enabled: the request and response lines, and
 * with logBody the headers and bodies too. Credentials headers are never written out.
 */
class LoggingInterceptor(private val enabled: Boolean, private val logBody: Boolean) : Interceptor {

    private val logger = HttpLoggingInterceptor { Timber.tag("okhttp").d(it) }.apply {
        level = if (logBody) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
        redactHeader("Authorization")
        redactHeader("x-ixvatia-authorization")
    }

    override fun intercept(chain: Interceptor.Chain): Response =
        if (enabled) logger.intercept(chain) else chain.proceed(chain.request())
}
