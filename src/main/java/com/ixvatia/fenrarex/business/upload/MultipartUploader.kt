/*
 * Uploads one local file to a server URL as a single multipart/form-data POST and reports the
 * result through a completion callback rather than a return value. uploadFile reads the URL from
 * the extra map, builds the whole request body in memory with buildMultipartBody, writes it over
 * an HttpURLConnection and, on a 2xx status, reports the server URL joined with the file name.
 * Each failure path calls completion once, with a null result and an exception: a missing or
 * malformed URL, an unreadable file, an I/O error or a non-2xx status. toFile and queryFilePath
 * turn a content Uri into a filesystem path through the content resolver.
 */
package com.ixvatia.fenrarex.business.upload

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.net.toFile
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.imageselector.internal.entities.AlbumFile
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.UUID
import timber.log.Timber

class MultipartUploader : Uploader {

    val uuid = UUID.randomUUID().toString()

    @Deprecated("不建议使用 我都没调试")
    override suspend fun uploadFile(
        extra: HashMap<String, Any>,
        fileUri: Uri,
        key: String,
        fileName: String,
        fileMIMEType: String,
        remark: String,
        completion: (String?, Throwable?) -> Unit
    ) {
        // A missing key and a non-String value both become the empty string, which leads to the
        // else branch and a RuntimeException.
        val serverUrl = extra["serverUrl"] as? String ?: ""
        if (serverUrl.isNotEmpty()) {
            // The URL constructor throws for text without a known protocol, and the early return
            // stops the upload after completion has reported that error.
            val url = try {
                URL(serverUrl)
            } catch (e: Exception) {
                println("Invalid URL: $serverUrl")
                completion(null, e)
                return
            }

            // The same boundary string goes into both the body and the Content-Type header, and
            // the two must match for the server to split the parts.
            val boundary = "Boundary-${System.currentTimeMillis()}"
            // The form field name is the file name without its last extension, so "photo.v2.jpg"
            // gives "photo.v2", and a name with no dot is used whole.
            val fieldName = fileName.substringBeforeLast('.')

            // 读取文件内容
            val multipartBody = try {
                // Uri.toFile accepts only file-scheme Uris and throws for any other, so a content
                // Uri ends here as a failed completion. The whole file is loaded into memory.
                buildMultipartBody(fileUri.toFile(), fieldName, fileName, fileMIMEType, boundary)
            } catch (e: Exception) {
                completion(null, e)
                return
            }

            // 发送请求
            val connection = (url.openConnection() as HttpURLConnection).apply {
                // doOutput must be set before outputStream is requested, or the connection will
                // not give an output stream.
                doOutput = true
                requestMethod = "POST"
                setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=$boundary"
                )
            }

            try {
                // Closing the stream finishes sending the body, and reading responseCode
                // afterwards waits for the server reply.
                connection.outputStream.use { os ->
                    os.write(multipartBody)
                }

                val responseCode = connection.responseCode
                if (responseCode in 200..299) {
                    // The reported location is built locally, not read from the response. For
                    // example, serverUrl "h/up/" and "a.png" give "h/up/a.png".
                    val fileURL = "${serverUrl.trimEnd('/')}/$fileName"
                    completion(fileURL, null)
                } else {
                    completion(
                        null,
                        IOException("Failed to upload file: HTTP $responseCode")
                    )
                }
            } catch (e: Exception) {
                completion(null, e)
            } finally {
                // disconnect runs on success and on failure alike, after the response code has
                // been read or the error caught.
                connection.disconnect()
            }
        } else {
            Timber.v("Error: lose server url: $extra")
            completion(null, RuntimeException("lose server url: $extra"))
        }

    }

    @Deprecated("不要用😯")
    override suspend fun uploadFiles(
        extra: HashMap<String, Any>,
        files: List<AlbumFile>,
        completion: (List<Pair<String?, Throwable?>>) -> Unit
    ) {
    }

    // Helper function to construct multipart body data
    fun buildMultipartBody(
        fileURL: File,
        fieldName: String,
        fileName: String,
        mimeType: String,
        boundary: String
    ): ByteArray {
        // Builds exactly one file part: the boundary line, the Content-Disposition and
        // Content-Type headers, a blank line, the raw file bytes, and then the closing boundary.
        // The field name and file name are placed between quotes as given.
        val contentDisposition =
            "Content-Disposition: form-data; name=\"$fieldName\"; filename=\"$fileName\""
        val contentType = "Content-Type: $mimeType"

        val header = buildString {
            append("--$boundary\r\n")
            append("$contentDisposition\r\n")
            append("$contentType\r\n\r\n")
        }.toByteArray()
        // Both branches read the entire file into one array. Files and Path need API 26, so older
        // devices read through a stream instead.
        val fileBytes = if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.0 及以上版本
            Files.readAllBytes(fileURL.toPath())
        } else {
            // Android 8.0 以下版本，使用 FileInputStream
            fileURL.inputStream().use { input ->
                input.readBytes()
            }
        }
        // The closing delimiter is the boundary with two trailing dashes, followed by CRLF.
        return header.plus(fileBytes).plus("\r\n--$boundary--\r\n".toByteArray())
    }

    // 辅助方法：从 content Uri 获取文件地址
    private fun Uri.queryFilePath(context: Context): String? {
        var filePath: String? = null
        // Takes the DATA column of the first row. The result stays null when the query returns no
        // cursor, no rows, or lacks that column.
        context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (columnIndex != -1) {
                    filePath = cursor.getString(columnIndex)
                }
            }
        }
        return filePath
    }

    // 将 content Uri 转换为 File
    fun toFile(uri: Uri): File? {
        // Uses the BaseApp instance as the Context, and a null path from the query gives a null
        // File.
        val app = BaseApp.requireInstance()
        val filePath = uri.queryFilePath(app)
        return filePath?.let { File(it) }
    }
}
