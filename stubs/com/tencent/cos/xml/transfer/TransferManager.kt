// Stand-in for the COS SDK's transfer layer (see com/tencent/cos/xml/CosXml.kt): each upload is one
// HTTP PUT of the whole file, on its own thread, to `<endpoint><bucket>/<cosPath>`, signed with the
// provider's credentials (`Authorization: q-ak=<secretId>`, `x-cos-security-token: <token>`). The
// listener hears the outcome once, whenever it is set; the division/slice settings are kept but
// every upload is sent in one piece.
package com.tencent.cos.xml.transfer

import android.net.Uri
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder

class TransferConfig private constructor(val divisionForUpload: Long, val sliceSizeForUpload: Long, val forceSimpleUpload: Boolean) {
    class Builder {
        private var division = 2L * 1024 * 1024
        private var slice = 1L * 1024 * 1024
        private var forceSimple = false

        fun setDivisionForUpload(size: Long) = apply { division = size }

        fun setSliceSizeForUpload(size: Long) = apply { slice = size }

        fun setForceSimpleUpload(force: Boolean) = apply { forceSimple = force }

        fun build() = TransferConfig(division, slice, forceSimple)
    }
}

class COSXMLUploadTask internal constructor(val request: CosXmlRequest) {
    private var listener: CosXmlResultListener? = null
    private var outcome: ((CosXmlResultListener) -> Unit)? = null

    class COSXMLUploadTaskResult : CosXmlResult()

    fun setCosXmlResultListener(listener: CosXmlResultListener) {
        val ready = synchronized(this) { this.listener = listener; outcome }
        ready?.invoke(listener)
    }

    internal fun finish(deliver: (CosXmlResultListener) -> Unit) {
        val to = synchronized(this) { outcome = deliver; listener }
        to?.let(deliver)
    }
}

class TransferManager(private val service: CosXmlSimpleService?, private val config: TransferConfig) {

    fun upload(bucket: String, cosPath: String, uri: Uri, uploadId: String?): COSXMLUploadTask =
        start(bucket, cosPath) {
            val resolver = requireNotNull(service).context.contentResolver
            val stream = resolver.openInputStream(uri) ?: throw IOException("Cannot read $uri")
            stream to (resolver.getType(uri) ?: URLConnection.guessContentTypeFromName(cosPath))
        }

    fun upload(bucket: String, cosPath: String, srcPath: String, uploadId: String?): COSXMLUploadTask =
        start(bucket, cosPath) { File(srcPath).inputStream() to URLConnection.guessContentTypeFromName(srcPath) }

    private fun start(bucket: String, cosPath: String, open: () -> Pair<InputStream, String?>): COSXMLUploadTask {
        val request = CosXmlRequest(bucket, cosPath)
        val task = COSXMLUploadTask(request)
        Thread({ task.finish(send(request, open)) }, "cos-upload").apply { isDaemon = true }.start()
        return task
    }

    private fun send(request: CosXmlRequest, open: () -> Pair<InputStream, String?>): (CosXmlResultListener) -> Unit {
        val endpoint = service?.config?.endpoint
            ?: return fail(request, CosXmlClientException(INVALID_ARGUMENT, "No storage endpoint set (cos.endpoint)"))
        val url = endpoint.trimEnd('/') + "/" + enc(request.bucket) + "/" + request.cosPath.split('/').joinToString("/") { enc(it) }
        return try {
            val credentials = service.credentialProvider.getCredentials()
            val (input, type) = open()
            val bytes = input.use { it.readBytes() }
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "PUT"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", type ?: "application/octet-stream")
                connection.setRequestProperty("Authorization", "q-ak=${credentials.secretId}")
                (credentials as? SessionQCloudCredentials)?.let { connection.setRequestProperty("x-cos-security-token", it.token) }
                connection.setFixedLengthStreamingMode(bytes.size)
                connection.outputStream.use { it.write(bytes) }
                val status = connection.responseCode
                if (status in 200..299) {
                    val result = COSXMLUploadTask.COSXMLUploadTaskResult().apply { accessUrl = url; httpCode = status }
                    return { it.onSuccess(request, result) }
                }
                val body = connection.errorStream?.use { it.readBytes().decodeToString() }
                fail(request, null, CosXmlServiceException(status, "HTTP $status", body))
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            fail(request, CosXmlClientException(IO_ERROR, e.message, e))
        } catch (e: RuntimeException) {
            fail(request, CosXmlClientException(INTERNAL_ERROR, e.message, e))
        }
    }

    private fun fail(request: CosXmlRequest, client: CosXmlClientException?, service: CosXmlServiceException? = null): (CosXmlResultListener) -> Unit =
        { it.onFail(request, client, service) }

    private fun enc(segment: String) = URLEncoder.encode(segment, "UTF-8").replace("+", "%20")

    companion object {
        const val INVALID_ARGUMENT = 10000
        const val INTERNAL_ERROR = 10001
        const val IO_ERROR = 10003
    }
}
