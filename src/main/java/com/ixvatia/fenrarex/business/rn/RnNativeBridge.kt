/*
 * Implements the NativeBridge calls made from the React Native layer: config lookups go through
 * CompositeConfigSource, log calls map onto Timber by level, and crash and event reports go to
 * AnalysisManager. A download is launched on GlobalScope and saved by OkHttp's asynchronous
 * enqueue into the cache's download folder. DownloadCallback writes the body to that file and
 * checks its MD5 before invoking the callback. On a network or HTTP failure the callback gets the
 * URL and the error; after writing it gets the file path, with an error only if the checksum
 * differs.
 */
package com.ixvatia.fenrarex.business.rn

import android.net.Uri
import app.message.LogLevel
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import bridge.InterceptResult
import bridge.NativeBridge
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import common.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import remoteconfig.CompositeConfigSource
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import timber.log.Timber

class RnNativeBridge: NativeBridge {
    /**
     * Map keys under which reportCrash stores the title, the stack and the build mode.
     */
    val titleKey = "crash_title"
    val stackKey = "crash_stack"
    val modeKey = "crash_with_mode"

    /**
     * Returns at once; the callback later runs on an OkHttp thread, not on the caller's.
     */
    override fun download(url: String, md5: String, callback: ((String, Throwable?) -> Unit)?) {
        GlobalScope.launch {
            downloadToCache(url, md5, callback)
        }
    }

    /**
     * Returns null for every URL, so this bridge supplies no InterceptResult.
     */
    override fun shouldIntercept(url: Uri): InterceptResult? {
        return null
    }

    override fun getConfig(key: String): Any? {
        Timber.v("key ---> $key")
        // The looked-up value, null included, is logged at verbose level and returned unchanged.
        return  CompositeConfigSource.getInstance().get(key).also {
            Timber.v("value ---> $it")
        }
    }

    override fun log(tag: String, content: String, level: Int) {
        // VERBOSE, INFO, WARN and ERROR drop blank content and ignore the tag. DEBUG and an
        // unknown level, where fromLevel gives null, log verbosely under the tag even when the
        // content is blank.
        when (LogLevel.fromLevel(level)) {
            LogLevel.VERBOSE -> { if(content.isNotBlank()) {
                Timber.v(content)
            }}
            LogLevel.DEBUG -> Timber.tag(tag).v(content)
            LogLevel.INFO -> { if(content.isNotBlank()) {
                Timber.i(content) }
             }
            LogLevel.WARN -> { if(content.isNotBlank()) {
                Timber.w(content)}
            }
            LogLevel.ERROR -> { if(content.isNotBlank()) {
                Timber.e(content)}
            }
            null -> Timber.tag(tag).v(content)
        }
    }

    override fun reportCrash(title:String, stack:String, context:Map<String, Any>?) {
        val map = hashMapOf<String,Any>()
        map[titleKey] = title
        map[stackKey] = stack
        // The mode is dev when BaseApp.debug is set and release otherwise; only these three
        // entries are sent as ysrn_crash, without the context argument.
        map[modeKey] = if (BaseApp.debug) "dev" else "release"
        AnalysisManager.getInstance().report("ysrn_crash", map)
    }

    override fun report(key: String, map: Map<String, Any>?) {
        AnalysisManager.getInstance().report(key, map)
    }

    // Saves the file under the cache "download" folder, named after the last URL segment.
    private fun downloadToCache(url: String, md5: String, callback: ((String, Throwable?) -> Unit)?) {
        val cacheDir = File(BundleManager.application.cacheDir, "download")
        // A new client is built for each download.
        val client = OkHttpClient()
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val name = url.substring(url.lastIndexOf('/') + 1)
        val outputFile = File(cacheDir, name)
        Logger.log("输出地址 name = $name ${outputFile.absoluteFile} url = $url")
        val request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request).enqueue(DownloadCallback(callback, url, outputFile, md5))
    }

    class DownloadCallback(
        val callback: ((String, Throwable?) -> Unit)?,
        val url: String,
        val file: File,
        val md5: String
    ) : Callback {

        /**
         * Receives connection errors, timeouts and cancellation; the URL, not a file path, is
         * passed back with the exception.
         */
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            Logger.log("download fail ${e.message}")
            callback?.invoke(url, e)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use {
                // Non-2xx responses end here, before anything is written, passing the error to the
                // callback.
                if (!response.isSuccessful) {
                    callback?.invoke(url, IOException("Unexpected code $response"))
                    return
                }

                // A missing body throws out of onResponse rather than calling the callback.
                val inputStream = response.body?.byteStream() ?: throw IOException("Failed to get input stream")
                // contentLength is -1 when the size is unknown, so progress is computed only for a
                // positive length; for example, 2048 of 8192 bytes gives 25.
                val totalBytes = response.body?.contentLength() ?: -1L

                inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        var totalRead = 0L

                        // Copies in 4096-byte chunks until read returns -1 at end of stream,
                        // writing only the bytes read, so a short last chunk is not padded.
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            totalRead += bytesRead

                            if (totalBytes > 0) {
                                val progress = (100 * totalRead) / totalBytes
                            }
                        }
                    }
                }

                Logger.log("File downloaded to: ${file.absolutePath}")
                // On a mismatch the file stays in place and its path is passed back together with
                // the error.
                if (checkMd5(file, md5)) {
                    Logger.log("MD5 checksum is valid")
                    callback?.invoke(file.absolutePath, null)
                } else {
                    Logger.log("MD5 checksum does not match")
                    callback?.invoke(file.absolutePath, IOException("MD5 checksum does not match"))
                }
            }
        }

        // Compares the file's MD5 with the expected hex digest, ignoring case.
        fun checkMd5(file: File, md5: String): Boolean {
            try {
                val digest = MessageDigest.getInstance("MD5")
                val fis = FileInputStream(file)
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // Each chunk feeds only its bytesRead bytes to the digest.
                while (fis.read(buffer).also { bytesRead = it } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
                fis.close()
                val md5Bytes = digest.digest()
                // %02x turns each signed byte into two lowercase hex digits, so -1 becomes ff and
                // the digest string has 32 characters.
                val md5Str = md5Bytes.joinToString("") { "%02x".format(it) }
                Logger.log("Expected MD5: $md5")
                Logger.log("Calculated MD5: $md5Str")
                return md5Str.equals(md5, ignoreCase = true)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

    }
}
