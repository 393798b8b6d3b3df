/*
 * Calls the AI scene service through its repository against the local API and checks the package
 * order of the scenes and the first function's name.
 */
package com.ixvatia.fenrarex.function.ai_management.data

import app.http.ServiceFactory
import com.ixvatia.http.internal.adapter.response.ApiResponse
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Test

class AISceneRepositoryTest : LocalApiTest() {

    @Test
    fun sceneListComesFromTheServer() = runBlocking {
        val repository = AISceneRepository(ServiceFactory.createService(AISceneService::class.java))
        // The cast throws if the call did not succeed, which fails the test.
        val scenes = (repository.getAiSceneFunctionList() as ApiResponse.ResponseSuccess).body.data.functionList
        assertEquals(listOf("com.whatsapp", "com.instagram.android", "sms"), scenes.map { it.packageName })
        assertEquals("Reply", scenes.first().aiFunctionList.single().aiFunctionList.first().functionName)
    }
}
