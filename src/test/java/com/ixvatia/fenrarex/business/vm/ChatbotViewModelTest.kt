/*
 * Exercises ChatbotViewModel with its real repositories, built from a Retrofit for
 * ApiEnvironment's base URL, and a plain OkHttp SSE client, all talking to LocalApiTest's local
 * API. Results arrive on flows, so the await extension blocks until the first value that matches a
 * predicate and fails after ten seconds. The tests page the history of a seeded conversation,
 * delete and share a turn, post the local outing question, stop a suggestion request while it
 * waits for its login, and expect a 404 error for an unknown conversation.
 */
package com.ixvatia.fenrarex.business.vm

import android.os.Looper
import app.core.ApiEnvironment
import java.time.Duration
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.api.di.DiService
import com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository
import com.ixvatia.sse.OkHttpSseClient
import com.ixvatia.sse.data.SseEventItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import localapi.LocalApiTest
import network.client.HttpClientProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChatbotViewModelTest : LocalApiTest() {

    /**
     * Each call builds a new view model with new repositories, so no view-model state carries
     * between tests.
     */
    private fun viewModel(): ChatbotViewModel {
        val retrofit = HttpClientProvider.provideRetrofit(ApiEnvironment.getBaseUrl())
        return ChatbotViewModel(
            ChatbotLayerRepository(DiService().provideConversationService(retrofit)),
            OkHttpSseClient(OkHttpClient()),
            AISceneRepository(DiService().provideAISceneService(retrofit)),
        )
    }

    /**
     * Blocks until the flow emits a value matching done, counting a value it already holds.
     * withTimeout throws after 10 seconds, which fails the test.
     */
    private fun <T> Flow<T>.await(done: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { first(done) } }

    @Test
    fun historyPagesThenTurnIsDeletedAndShared() {
        runBlocking { UserSessionManager.login() }
        // The nanoTime suffix keeps this conversation apart from others in the shared local state.
        val conv = "vm-" + System.nanoTime()
        // Twelve turns are more than one page: the first load reports hasMore, and the load from
        // nextCursor does not.
        repeat(12) { state.addTurn(serverUser(), conv, 7, "question $it", "answer $it") }
        val vm = viewModel()
        val history = vm.getConversationHistoryState()

        vm.loadConversationHistory("", conv)
        val first = (history.await { it is ConversationHistoryState.Success } as ConversationHistoryState.Success).message
        assertTrue(first.hasMore)
        vm.loadConversationHistory(first.nextCursor, conv)
        // Waiting for a message different from the first skips the Success the state may still
        // hold.
        val older = history.await { it is ConversationHistoryState.Success && it.message != first }
        assertFalse((older as ConversationHistoryState.Success).message.hasMore)

        // The first turn of the first page is deleted, and the delete result must echo its id.
        val newest = first.conversation!!.turnList.first()
        vm.deleteConversation(newest.turnId, conv)
        // Waiting for Success or Error lets the cast fail at once on an Error instead of waiting
        // for the timeout.
        val deleted = vm.getDeleteFlow().await { it is DeleteState.Success || it is DeleteState.Error }
        assertEquals(newest.turnId, (deleted as DeleteState.Success).message.turnsId)

        // The second turn of the same page is still there and is shared through its last
        // sentence's id.
        val kept = first.conversation!!.turnList[1]
        vm.createShareLink(listOf(kept.sentenceList.last().sentenceId), kept.turnId, conv)
        val shared = vm.getShareFlow().await { it is ShareState.Success || it is ShareState.Error }
        assertEquals(kept.turnId, (shared as ShareState.Success).turnId)
        // The share URL is built on the local API's loopback address.
        assertTrue(shared.message.shareUrl.startsWith("http://127.0.0.1"))
    }

    @Test
    fun outingRoundPostsTheLocalQuestion() {
        val vm = viewModel()
        vm.requestLocalConversation(2)
        // The expected content is comma-separated, with the round number 2 in the third field and
        // the localized round-2 question at the end. The event is already set when the call
        // returns.
        val expected = "outing-local-data,,2,," + StringUtils.getString(R.string.outing_ask_2)
        assertEquals(expected, (vm.getEvent().value as SseEventItem.Message).content)
    }

    @Test
    fun aStopWhileTheStreamWaitsForItsLoginOpensNoStream() {
        val vm = viewModel()
        val main = shadowOf(Looper.getMainLooper())
        vm.requestSuggestions({ "Suggest 2 names for a small grey cat" }, conversationId = "stop-" + System.nanoTime())
        // The request is built off the main thread and handed to it.
        val deadline = System.currentTimeMillis() + 10_000
        // Spins for up to ten seconds until the main looper has a task queued, which means the
        // built request has arrived.
        while (main.isIdle && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // The session is cleared, so the stream still needs a login, and idling runs the queued
        // work up to that point.
        UserSessionManager.clearSession()
        main.idle()
        vm.cancelRequests()
        // Thirty rounds of 100 ms idling and 100 ms sleeping give a stream about three seconds to
        // open. The answer state must still be Loading.
        repeat(30) { main.idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
        assertEquals(SseState.Loading, vm.getAnswerState().value)
    }

    @Test
    fun unknownConversationGivesHistoryError() {
        val vm = viewModel()
        vm.loadConversationHistory("", "missing")
        val error = vm.getConversationHistoryState().await { it is ConversationHistoryState.Error }
        // An unknown conversation id yields an Error state carrying the HTTP 404 code.
        assertEquals(404, (error as ConversationHistoryState.Error).code)
    }
}
