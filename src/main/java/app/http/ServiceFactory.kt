/*
 * Holds one HttpConfig and an optional builder customizer, both set by init, and turns them into
 * Retrofit services that share the cached client from ClientFactory.getCustomClient. init must run
 * first, because config is lateinit and every method reads it. Each create call builds a new
 * Retrofit with the same call adapter and converter factories.
 */
package app.http

import app.http2.HttpConfig
import com.ixvatia.http.internal.adapter.response.NetworkResponseAdapterFactory
import com.ixvatia.http.internal.adapter.response.ResponseConverterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object ServiceFactory {
    // 通过配置统一管理域名等信息
    private lateinit var config: HttpConfig
    private var clientCustomizer: ((OkHttpClient.Builder) -> OkHttpClient)? = null

    /**
     * Calling init again does not change this client once it is built, because ClientFactory keeps
     * the first one.
     */
    fun getDefaultClient(): OkHttpClient {
        return ClientFactory.getCustomClient(config, clientCustomizer)
    }


    fun getInterceptors(): List<Interceptor> = config.interceptors

    fun init(config: HttpConfig, clientCustomizer: ((OkHttpClient.Builder) -> OkHttpClient)?) {
        this.config = config
        this.clientCustomizer = clientCustomizer
    }

    fun <T> createService(service: Class<T>): T {

        return Retrofit.Builder()
            .baseUrl(config.baseUrl ?: "")
            .client(getDefaultClient()) // 全局唯一 client，自动带拦截器
            .addCallAdapterFactory(NetworkResponseAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory())
            .build()
            .create(service)
    }

    /**
     * The base URL is chosen in this order: the argument, then config.baseUrl, then an empty
     * string.
     */
    fun <T> createServiceWithUrl(service: Class<T>, baseUrl: String? = null): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl ?: config.baseUrl ?: "")
            .client(getDefaultClient()) // 全局唯一 client，自动带拦截器
            .addCallAdapterFactory(NetworkResponseAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory())
            .build()
            .create(service)
    }

    /**
     * A supplied customClient bypasses the shared client entirely.
     */
    fun createRetrofit(baseUrl: String? = null, customClient: OkHttpClient? = null): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl ?: config.baseUrl ?: "")
            .client(customClient ?: getDefaultClient())
            .addCallAdapterFactory(NetworkResponseAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory()) // 使用自定义的转换器工厂
            .build()
    }

    /**
     * Uses the passed config but the customizer stored by init, and caches nothing.
     */
    fun createClient(config: HttpConfig): OkHttpClient {
        return ClientFactory.createUncachedClient(config, clientCustomizer)
    }

}
