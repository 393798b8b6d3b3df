package network

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * The logging interceptor of the SSE client: request and response headers go to Timber (an event
 * stream's body is not read ahead by the logger).
 */
object HttpLoggingInterceptorFactory {
    @JvmStatic
    fun create(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { message -> Timber.tag("SSE").v(message) }
            .setLevel(HttpLoggingInterceptor.Level.HEADERS)
}
