// Stand-in for the Tencent Cloud COS Android SDK's service and its settings (com.qcloud.cos:cos-android,
// not served by Maven Central). The real SDK talks to Tencent's storage hosts; this one sends the
// bytes with a plain HTTP PUT to the storage endpoint a setting names: the system property
// `cos.endpoint` (or environment variable COS_ENDPOINT), else `<fenrarex.api.baseUrl>cos/`, i.e.
// the local API stand-in's object store (stubs/localapi/CosRoutes.kt). Objects are
// `<endpoint><bucket>/<key>`.
package com.tencent.cos.xml

import android.content.Context
import com.tencent.qcloud.core.auth.QCloudCredentialProvider

class CosXmlServiceConfig private constructor(val region: String, val isHttps: Boolean) {

    /** Where objects go, or null when no setting names a storage endpoint. */
    val endpoint: String?
        get() = (System.getProperty("cos.endpoint") ?: System.getenv("COS_ENDPOINT"))
            ?: (System.getProperty("fenrarex.api.baseUrl") ?: System.getenv("FENRAREX_API_BASE_URL"))?.let { "${it.trimEnd('/')}/cos/" }

    class Builder {
        private var region = ""
        private var https = true

        fun setRegion(region: String) = apply { this.region = region }

        fun isHttps(https: Boolean) = apply { this.https = https }

        fun builder() = CosXmlServiceConfig(region, https)
    }
}

class CosXmlSimpleService(
    val context: Context,
    val config: CosXmlServiceConfig,
    val credentialProvider: QCloudCredentialProvider,
)
