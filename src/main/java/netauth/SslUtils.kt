/*
 * Builds an SSLContext that trusts only the given certificates and, optionally, presents a client
 * key from a key store. Returns the socket factory together with the X509 trust manager.
 */
package netauth

import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS set-up from PEM/DER certificates: the server is trusted when its chain ends in one of the
 * given certificates. A BKS/PKCS12 key store with its password adds a client key.
 */
object SslUtils {

    class SslConfig(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    fun createSslConfig(certificates: Array<InputStream>, keyStore: InputStream?, password: String?): SslConfig {
        /**
         * An empty store of the default type, loaded with nulls so that entries can be added.
         */
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        val factory = CertificateFactory.getInstance("X.509")
        /**
         * A stream may hold several certificates, and use closes each stream after reading. Each
         * alias joins the store's current size with the index, so they stay unique across streams:
         * two certificates in the first stream become cert-0-0 and cert-1-1, and the next stream's
         * first becomes cert-2-0.
         */
        certificates.forEach { input ->
            input.use { factory.generateCertificates(it) }.forEachIndexed { index, certificate ->
                trustStore.setCertificateEntry("cert-${trustStore.size()}-$index", certificate)
            }
        }
        /**
         * The trust managers see only these certificates, not the system ones.
         */
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trustStore) }.trustManagers
        /**
         * With no key store this is null. The password both opens the store and unlocks its key.
         */
        val keyManagers = keyStore?.let { input ->
            val clientStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { input.use { load(it, password?.toCharArray()) } }
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(clientStore, password?.toCharArray()) }.keyManagers
        }
        val context = SSLContext.getInstance("TLS").apply { init(keyManagers, trustManagers, SecureRandom()) }
        /**
         * first() throws when no X509TrustManager is present.
         */
        return SslConfig(context.socketFactory, trustManagers.filterIsInstance<X509TrustManager>().first())
    }
}
