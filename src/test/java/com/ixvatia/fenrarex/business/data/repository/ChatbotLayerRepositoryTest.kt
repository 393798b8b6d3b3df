/*
 * Exercises ChatbotLayerRepository over the real Retrofit service aimed at the local API base URL.
 * It covers cursor paging of a conversation's history, deleting a turn, creating a share link and
 * fetching its page, and the error returned for an unknown conversation.
 */
package com.ixvatia.fenrarex.business.data.repository

import app.core.ApiEnvironment
import com.ixvatia.fenrarex.business.data.api.di.DiService
import com.ixvatia.fenrarex.business.data.entities.CreateShareUrlRequest
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.http.internal.adapter.response.ApiResponse
import kotlinx.coroutines.runBlocking
import localapi.LocalApiTest
import network.client.HttpClientProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatbotLayerRepositoryTest : LocalApiTest() {

    /**
     * Lazy, so ApiEnvironment.getBaseUrl() is read on first use inside a test rather than when the
     * test class is constructed.
     */
    private val repository by lazy {
        ChatbotLayerRepository(
            DiService().provideConversationService(HttpClientProvider.provideRetrofit(ApiEnvironment.getBaseUrl()))
        )
    }

    @Test
    fun historyIsPagedAndTurnsDeletedAndShared() = runBlocking {
        UserSessionManager.login()
        // Twelve turns, numbered 0 to 11, all in conversation c1.
        repeat(12) { state.addTurn(serverUser(), "c1", 7, "question $it", "answer $it") }

        // Called as ChatbotViewModel calls it: (cursor, conversationId).
        val first = (repository.getConversationHistory("", "c1") as ApiResponse.ResponseSuccess).body.data
        // Pages come newest first: the first page opens with turn 11 and reports that more remain.
        assertEquals("question 11", first.conversation!!.turnList.first().sentenceList.first().contents)
        assertTrue(first.hasMore)
        val rest = (repository.getConversationHistory(first.nextCursor, "c1") as ApiResponse.ResponseSuccess).body.data
        // The second page holds only turns 1 and 0, so the first page held ten, 11 down to 2.
        assertEquals(listOf("question 1", "question 0"), rest.conversation!!.turnList.map { it.sentenceList.first().contents })
        assertFalse(rest.hasMore)

        val newest = first.conversation!!.turnList.first()
        // Deleting turn 11 makes turn 10 the newest, and its last sentence is the answer.
        val deleted = repository.conversationsDelete(mapOf("conversationId" to "c1", "turnId" to newest.turnId))
        assertEquals(newest.turnId, (deleted as ApiResponse.ResponseSuccess).body.data.turnsId)
        val answer = (repository.getConversationHistory("", "c1") as ApiResponse.ResponseSuccess).body.data.conversation!!.turnList.first().sentenceList.last()
        assertEquals("answer 10", answer.contents)

        val share = repository.createShareChat(CreateShareUrlRequest("c1", listOf(answer.sentenceId)))
        val shareUrl = (share as ApiResponse.ResponseSuccess).body.data.shareUrl
        // The share URL is fetched with a bare client that carries no session, and the page must
        // contain the shared answer.
        val page = OkHttpClient().newCall(Request.Builder().url(shareUrl).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("answer 10"))
    }

    @Test
    fun unknownConversationIsAnHttpErrorWithMessage() = runBlocking {
        // A missing conversation returns ServerError rather than success, carrying the HTTP status
        // and the body's message.
        val response = repository.getConversationHistory("", "missing") as ApiResponse.ServerError
        assertEquals(404, response.code)
        assertEquals("Conversation not found", response.body!!.message)
    }
}
