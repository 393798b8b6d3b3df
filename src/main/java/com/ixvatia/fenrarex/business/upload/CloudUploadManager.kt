package com.ixvatia.fenrarex.business.upload

import android.net.Uri
import com.ixvatia.fenrarex.business.data.entities.TempTokenRequest
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.imageselector.internal.entities.AlbumFile

/**
 * The upload façade the screens call (log tag "MZQCloudUploadManager"): picked images go through
 * [CosUploader] into the app's bucket, signed with temporary keys the app's API hands out
 * (`img-upload/sts`). A single upload answers the URL CosUploader builds
 * (`<accessUrl>?cosBucket=..&cosFile=..`) or null; a batch answers the URLs that succeeded.
 */
class CloudUploadManager(private val secretId: String, private val secretKey: String) {

    private val uploader: Uploader = CosUploader()

    private fun serverConfig(): HashMap<String, Any> = hashMapOf(
        "SECRETID" to secretId,
        "SECRETKEY" to secretKey,
        "BUCKET_NAME" to BUCKET,
        "COS_REGION" to REGION,
        "DISABLE_TEMP_TOKEN" to false
    )

    suspend fun uploadFile(uri: Uri, path: String, fileName: String, mimeType: String, tag: String, completion: (String?) -> Unit) {
        uploader.uploadFile(serverConfig(), uri, path, fileName, mimeType, tag, UploadUrlCallback(completion))
    }

    suspend fun uploadFiles(files: List<AlbumFile>, completion: (List<String>) -> Unit) {
        uploader.uploadFiles(serverConfig(), files, NonEmptyUrlsCallback(completion))
    }

    companion object {
        const val BUCKET = "fenrarex-images"
        const val REGION = "ap-singapore"

        /** No long-lived keys ship with the app: every upload signs with temporary ones. */
        val secretId = ""
        val secretKey = ""

        init {
            ChatRequests.credentialProvider = { _, params ->
                UserSessionManager.fetchTempToken(TempTokenRequest(params["COS_REGION"].orEmpty(), params["BUCKET_NAME"].orEmpty()))?.let {
                    mapOf(
                        "SECRETID" to it.credentials.tmpSecretId,
                        "SECRETKEY" to it.credentials.tmpSecretKey,
                        "TOKEN" to it.credentials.sessionToken,
                        "STARTTIME" to it.startTime,
                        "EXPIREDTIME" to it.expiredTime
                    )
                }
            }
        }
    }
}
