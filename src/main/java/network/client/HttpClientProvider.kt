package network.client

import android.app.Application
import app.http.ServiceFactory
import app.http2.HttpConfig
import com.ixvatia.nativec.NativeLib
import java.io.ByteArrayInputStream
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.okhttploginterceptor.LoggingInterceptor
import retrofit2.Retrofit

/**
 * Centralized provider for OkHttpClient instances and Retrofit services.
 * 
 * Manages:
 * - Base and extended OkHttpClient instances.
 * - Logging interceptor and certificate configuration.
 * - Debug mode configuration.
 * 
 * Delegates client and service creation to app.http.ServiceFactory.
 */
object HttpClientProvider {

    private var baseClient: OkHttpClient? = null
    private var extendedClient: OkHttpClient? = null
    /**
     * Read by buildConfig. It stays false until init runs, so configs built earlier include the
     * native certificate and pass false to the logging interceptor.
     */
    private var debugMode = false


    /**
     * Builds an HTTP configuration for the given base URL.
     * Configured with standard timeouts (10s), optional logging and, outside debug mode, the native certificate.
     */
    fun buildConfig(
        baseUrl: String, 
        withLogging: Boolean = true, 
        extraInterceptors: List<Interceptor>? = null
    ): HttpConfig {
        return HttpConfig(debugMode).apply {
            this.baseUrl = baseUrl
            this.connectTimeout = 10
            this.readTimeout = 10
            this.writeTimeout = 10
            if (withLogging) this.interceptors.add(LoggingInterceptor(debugMode, false))
            extraInterceptors?.let { this.interceptors.addAll(it) }

            // 证书配置
            if (!debugMode) {
                // Runs only when debugMode is false at the time of the call.
                val certificate = NativeLib().cer().toByteArray()
                val inputStream = ByteArrayInputStream(certificate)
                certs.add(inputStream)
            }
        }
    }

    /**
     * Shared client, created once.
     * Configured with standard timeouts (10s) and no logging interceptor.
     */
    fun provideClient(baseUrl: String): OkHttpClient {
        val config = buildConfig(baseUrl, withLogging = false)
        // Cached on the first call. Later calls ignore their baseUrl and the config built above.
        if (baseClient == null) {
            baseClient = ServiceFactory.createClient(config)
        }
        return baseClient!!
    }

    /**
     * Shared extended client, created once.
     * Configured with longer timeouts (20s) and the common interceptors.
     */
    fun provideExtendedClient(baseUrl: String): OkHttpClient {
        val config = buildConfig(baseUrl, withLogging = false)
        // Replaces the 10 s timeouts set by buildConfig with 20 s.
        config.connectTimeout = 20
        config.readTimeout = 20
        config.writeTimeout = 20
        // 使用公共拦截器
        config.interceptors += ServiceFactory.getInterceptors()
        // Same caching as provideClient: only the first baseUrl and config take effect.
        if (extendedClient == null) {
            extendedClient = ServiceFactory.createClient(config)
        }
        return extendedClient!!
    }

    fun <T> createService(serviceClass: Class<T>, baseUrl: String? = null): T {
        return ServiceFactory.createServiceWithUrl(serviceClass, baseUrl)
    }

    /**
     * Logging is on here, unlike the shared clients. All three timeouts use timeoutSeconds.
     */
    fun <T> createServiceWithTimeout(serviceClass: Class<T>, baseUrl: String, timeoutSeconds: Int): T {
        val config = buildConfig(baseUrl)
        config.connectTimeout = timeoutSeconds
        config.readTimeout = timeoutSeconds
        config.writeTimeout = timeoutSeconds
        // 使用公共拦截器
        config.interceptors += ServiceFactory.getInterceptors()
        // Builds a new client and Retrofit on every call; neither is cached.
        return ServiceFactory.createRetrofit(baseUrl, ServiceFactory.createClient(config))
            .create(serviceClass)
    }


    fun provideRetrofit(baseUrl: String): Retrofit {
        return ServiceFactory.createRetrofit(baseUrl)
    }


    // 初始化配置
    fun init(
        context: Application, 
        debug: Boolean, 
        baseUrl: String,
        interceptors: List<Interceptor>, 
        configuration: ((OkHttpClient.Builder) -> OkHttpClient)? = null
    ) {
        // Must run before buildConfig, because the logging interceptor and the certificate step
        // both read debugMode.
        debugMode = debug
        val config =  buildConfig(baseUrl, extraInterceptors =interceptors)
        ServiceFactory.init(config, clientCustomizer = configuration)
    }
    
}
