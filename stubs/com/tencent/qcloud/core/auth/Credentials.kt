// Stand-in for the Tencent Cloud COS Android SDK's credential types (com.qcloud.cos:cos-android,
// not served by Maven Central): what the app's CosUploader uses. The upload stand-in
// (com/tencent/cos/xml/transfer/TransferManager.kt) sends these credentials with each upload.
package com.tencent.qcloud.core.auth

/** Keys that sign requests until [expiredTime] (epoch seconds). */
interface QCloudLifecycleCredentials {
    val secretId: String
    val secretKey: String
    val expiredTime: Long

    fun isValid(): Boolean = System.currentTimeMillis() / 1000 < expiredTime
}

/** Temporary keys with the session token the storage server checks. */
class SessionQCloudCredentials(
    override val secretId: String,
    override val secretKey: String,
    val token: String,
    val startTime: Long,
    override val expiredTime: Long,
) : QCloudLifecycleCredentials

interface QCloudCredentialProvider {
    fun getCredentials(): QCloudLifecycleCredentials
}

/** Keeps the last fetched credentials and fetches new ones once they expire. */
abstract class BasicLifecycleCredentialProvider : QCloudCredentialProvider {
    private var credentials: QCloudLifecycleCredentials? = null

    protected abstract fun fetchNewCredentials(): QCloudLifecycleCredentials

    @Synchronized
    override fun getCredentials(): QCloudLifecycleCredentials =
        credentials?.takeIf { it.isValid() } ?: fetchNewCredentials().also { credentials = it }
}
