/*
 * Checks that requests built by ServiceFactory pass the local API server only when the nativec.u
 * and nativec.s system properties match a user and secret in state.signingUsers. An
 * AISceneRepository call succeeds with the matching secret, and after the secret property changes
 * the next call gives ServerError 401. The After method clears both properties and the server's
 * signing users.
 */
package netauth

import app.http.ServiceFactory
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository
import com.ixvatia.fenrarex.function.ai_management.data.AISceneService
import com.ixvatia.http.internal.adapter.response.ApiResponse
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpSignerTest : LocalApiTest() {

    @After
    fun clearSettings() {
        System.clearProperty("nativec.u")
        System.clearProperty("nativec.s")
        state.signingUsers.clear()
    }

    @Test
    fun requestsAreSignedWithTheNativeSettings() = runBlocking {
        state.signingUsers["app"] = "secret-1"
        val scenes = AISceneRepository(ServiceFactory.createService(AISceneService::class.java))
        // NativeLib's stand-in library reads the user and secret from these settings.
        System.setProperty("nativec.u", "app")
        System.setProperty("nativec.s", "secret-1")
        assertTrue(scenes.getAiSceneFunctionList() is ApiResponse.ResponseSuccess)
        System.setProperty("nativec.s", "another")
        assertEquals(401, (scenes.getAiSceneFunctionList() as ApiResponse.ServerError).code)
    }
}
