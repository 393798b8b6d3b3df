/*
 * Builds OkHttpClient instances from an HttpConfig by stacking factories. InterceptorClientFactory
 * wraps another BaseClientFactory, adds the config's interceptors to the builder, then passes that
 * same builder to the wrapped factory's customize. BaseClientFactory.buildClient sets the timeouts
 * and the event listener before any customize step runs, so every step in the chain works on one
 * builder. Two clients are cached in the object's fields on first request and returned unchanged
 * afterward, while createUncachedClient builds a fresh one on each call.
 */
package app.http

import app.http2.HttpConfig
import netauth.SslUtils
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient

/**
 * OkHttpClient 工厂，包含 SSL 配置和拦截器。
 * 内部通过责任链模式动态构建。
 **/
object ClientFactory {
    /**
     * Cached client with timeouts and interceptors only, and no certificate setup.
     */
    private var defaultClient: OkHttpClient? = null
    private var customClient: OkHttpClient? = null

    fun getDefaultClient(config: HttpConfig): OkHttpClient {
        if (defaultClient == null) {
            defaultClient =
                    InterceptorClientFactory(DefaultClientFactory(config)).buildClient()
        }
        return defaultClient!!
    }


    fun getCustomClient(
        config: HttpConfig,
        clientCustomizer: ((OkHttpClient.Builder) -> OkHttpClient)?
    ): OkHttpClient {
        // Built on the first call only; later calls return this client even when passed a
        // different config or customizer.
        if (customClient == null)

            customClient = InterceptorClientFactory(
                SslClientFactory(
                    config,
                    clientCustomizer
                )
            ).buildClient()
        return customClient!!

    }


    // 创建不缓存的OkHttpClient实例
    fun createUncachedClient(
        config: HttpConfig,
        clientCustomizer: ((OkHttpClient.Builder) -> OkHttpClient)?
    ): OkHttpClient {
        // Same chain as getCustomClient, but nothing is stored, so each call yields a separate
        // client.
        return InterceptorClientFactory(
            SslClientFactory(config, clientCustomizer)
        ).buildClient()
    }

    // ----------------- Builder 基类 -----------------
    /**
     * 所有 Client 构建器的基类，负责公共参数设置
     */
    abstract class BaseClientFactory(val config: HttpConfig) {

        // 构建 OkHttpClient
        // 由各子类重写
        abstract fun customize(builder: OkHttpClient.Builder): OkHttpClient

        /**
         * Timeouts are read as seconds, so a connectTimeout of 15 becomes 15 s; the event listener
         * is set only when the config has one.
         */
        fun buildClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(config.readTimeout.toLong(), TimeUnit.SECONDS)
                .apply { config.eventListener?.let { eventListener(it) } }
            return customize(builder) ?: builder.build()
        }

    }

    // 默认，不做证书配置，无拦截器
    class DefaultClientFactory(config: HttpConfig) : BaseClientFactory(config) {

        override fun customize(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
    }

    class SslClientFactory(
        config: HttpConfig,
        val customizer: ((OkHttpClient.Builder) -> OkHttpClient)?
    ) : BaseClientFactory(config) {

        /**
         * When a customizer is given, it must call build itself, and its result is returned in
         * place of the plain builder.build().
         */
        override fun customize(builder: OkHttpClient.Builder): OkHttpClient {
            // 证书
            val certs = config.certs
            if (certs?.isNotEmpty() == true) {
                // 配置证书验证信息
                val sslConfig = SslUtils.createSslConfig(certs.toTypedArray(), null, null)
                // The trust manager from SslUtils is paired with a hostname check that still
                // defers to the platform default verifier.
                builder
                    .sslSocketFactory(sslConfig.sSLSocketFactory, sslConfig.trustManager)
                    .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
            }
            // 未配置证书时使用系统默认的证书与主机名校验
            return customizer?.invoke(builder) ?: builder.build()
        }


        companion object {
            fun verifyHostname(hostname: String?, session: SSLSession?): Boolean {
                // A missing hostname or session fails verification without reaching the default
                // verifier.
                if (hostname == null || session == null) return false
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        }
    }

    class InterceptorClientFactory(private val baseFactory: BaseClientFactory) :
        BaseClientFactory(baseFactory.config) {
        /**
         * Network interceptors are added before application interceptors, each list in its own
         * order. The wrapped factory's customize then finishes the build on this same builder, so
         * the wrapped factory's buildClient is not run.
         */
        override fun customize(builder: OkHttpClient.Builder): OkHttpClient {
            // 添加自定义拦截器
            if (config.networkInterceptors.isNotEmpty()) {
                config.networkInterceptors.forEach {
                    builder.addNetworkInterceptor(it)
                }
            }
            if (config.interceptors.isNotEmpty()) {
                config.interceptors.forEach {
                    builder.addInterceptor(it)
                }
            }
            return baseFactory.customize(builder)
        }

    }

}
