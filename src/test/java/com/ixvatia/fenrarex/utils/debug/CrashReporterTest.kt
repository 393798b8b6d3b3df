/*
 * Checks that CrashReporter posts a crash report over HTTP before handing the crash to the
 * previous default handler. A local HttpServer records request bodies. The replaced default
 * handler records whether a body had already arrived when it was called. The finally block
 * restores the real handler and stops the server.
 */
package com.ixvatia.fenrarex.utils.debug

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {

    @Test
    fun aCrashIsSentBeforeThePreviousHandlerEndsTheProcess() {
        val received = mutableListOf<String>()
        // Port 0 lets the system pick a free port. The host below reads it back.
        val robot = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        robot.createContext("/") { exchange ->
            synchronized(received) { received += exchange.requestBody.readBytes().decodeToString() }
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        robot.start()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            var sentFirst: Boolean? = null
            // Set before init, so CrashReporter captures this handler as the previous one to call
            // last.
            Thread.setDefaultUncaughtExceptionHandler { _, _ -> sentFirst = synchronized(received) { received.isNotEmpty() } }
            CrashReporter.init(RuntimeEnvironment.getApplication(), object : DebugConfig {
                override fun getHost() = "http://127.0.0.1:${robot.address.port}/robot/send?access_token="
                override fun getEnvironment() = "secret"
                override fun getToken() = "token"
            }) { append("header\n") }
            // Called directly on the current thread, so the test process is not killed.
            CrashReporter.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
            assertEquals(true, sentFirst)
            assertTrue(received.single().contains("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
            robot.stop(0)
        }
    }
}
