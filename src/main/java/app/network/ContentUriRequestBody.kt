/*
 * Streams the content behind an Android Uri as an OkHttp request body, taking its media type from
 * the Uri. The companion resolves display names and MIME types for content and file Uris, and
 * returns null for any other scheme.
 */
package app.network

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class ContentUriRequestBody(private val context: Context, private val uri: Uri) : RequestBody() {
    override fun contentLength(): Long {
        // Minus one tells OkHttp the length is unknown, so no fixed Content-Length is sent.
        return -1
    }

    override fun contentType(): MediaType? {
        return UriHelper.getMimeType(context, uri)?.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        // A fresh stream is opened on each write and closed by use. A null stream from the
        // resolver throws.
        context.contentResolver.openInputStream(uri)!!.source().use { sink.writeAll(it) }
    }

    companion object UriHelper {
        fun getFileName(context: Context, uri: Uri): String? = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                context.contentResolver.queryDisplayName(uri)
            }
            ContentResolver.SCHEME_FILE -> {
                uri.path?.takeIf { it.isNotEmpty() }?.let {
                    File(it).name
                }
            }
            else -> null
        }

        fun getMimeType(context: Context, uri: Uri): String? = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                context.contentResolver.getType(uri)
            }
            ContentResolver.SCHEME_FILE -> {
                // The type comes from the lowercased extension, so photo.JPG looks up jpg.
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.US)
                )
            }
            else -> null
        }

        /**
         * Any exception from the query becomes null, and an empty cursor also gives null.
         */
        private fun ContentResolver.queryDisplayName(uri: Uri): String? = runCatching {
            query(uri, null, null, null, null)?.use { cursor ->
                val nameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (cursor.moveToFirst()) cursor.getString(nameColumnIndex) else null
            }
        }.getOrNull()
    }

}
