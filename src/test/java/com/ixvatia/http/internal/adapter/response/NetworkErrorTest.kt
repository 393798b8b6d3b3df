/*
 * Checks that a request to a server which accepts and closes connections without replying comes
 * back from UserRepository as ApiResponse.NetworkError.
 */
package com.ixvatia.http.internal.adapter.response

import app.http.ServiceFactory
import com.ixvatia.fenrarex.business.data.api.UserService
import com.ixvatia.fenrarex.business.data.repository.UserRepository
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkErrorTest : LocalApiTest() {

    @Test
    fun droppedConnectionIsANetworkError() = runBlocking {
        // Listens on loopback at a free port. Closing the socket on leaving use makes accept
        // throw, and runCatching then ends the thread.
        ServerSocket(0, 10, InetAddress.getLoopbackAddress()).use { socket ->
            // Accepts each connection and closes it without a reply.
            thread(isDaemon = true) { runCatching { while (true) socket.accept().close() } }
            val url = "http://127.0.0.1:${socket.localPort}/"
            val users = UserRepository(ServiceFactory.createServiceWithUrl(UserService::class.java, url))
            assertTrue(users.queryEquity() is ApiResponse.NetworkError)
        }
    }
}
