/*
 * Runs MultipartUploader against a JDK HttpServer whose /upload handler reads the whole body and
 * answers 200 with no body. It checks that the callback receives the serverUrl option with the
 * file name appended. The server is stopped in finally, so a failed assertion still frees the
 * port.
 */
package com.ixvatia.fenrarex.business.upload

import android.net.Uri
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultipartUploaderTest {

    @Test
    @Suppress("DEPRECATION")
    fun anUploadAnswersTheFilesPlaceOnTheServer() {
        // Port 0 lets the system pick a free port, which is read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/upload") { exchange ->
            exchange.requestBody.readBytes()
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            val file = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            val serverUrl = "http://127.0.0.1:${server.address.port}/upload"
            var answer: String? = null
            runBlocking {
                // Only the callback's first argument, the URL, is kept; runBlocking waits for the
                // upload to finish before the assertion.
                MultipartUploader().uploadFile(hashMapOf("serverUrl" to serverUrl), Uri.fromFile(file), file.path, "shot.png", "image/png", "") { url, _ -> answer = url }
            }
            assertEquals("$serverUrl/shot.png", answer)
        } finally {
            server.stop(0)
        }
    }
}
